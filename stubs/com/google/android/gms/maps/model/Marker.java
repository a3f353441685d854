package com.google.android.gms.maps.model;

import java.util.List;

/** Stand-in for Google's Marker: kept in its map's list until removed. */
public class Marker {

	private static int next = 0;

	private final String id = "m" + next++;
	private final List<Marker> shown;
	private final LatLng position;
	private final String title;
	private BitmapDescriptor icon;

	public Marker(List<Marker> shown, MarkerOptions options) {
		this.shown = shown;
		position = options.position;
		title = options.title;
	}

	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Only stores the icon; nothing here draws it, unlike Google's map.
	 */
	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public void remove() {
		shown.remove(this);
	}
}
