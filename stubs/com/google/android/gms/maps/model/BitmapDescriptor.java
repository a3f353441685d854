package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Stand-in for Google's BitmapDescriptor: a marker's image, as a bitmap or a drawable id. */
public class BitmapDescriptor {

	final Bitmap bitmap;
	final int resourceId;

	BitmapDescriptor(Bitmap bitmap, int resourceId) {
		this.bitmap = bitmap;
		this.resourceId = resourceId;
	}
}
