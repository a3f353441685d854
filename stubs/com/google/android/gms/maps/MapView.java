package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Google's map view, which no registry here serves: a plain background holding one
 * in-memory GoogleMap. It draws no map tiles and no markers.
 */
public class MapView extends View {

	private final GoogleMap map = new GoogleMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(170, 200, 150));
	}

	/**
	 * Never null, unlike Google's getMap.
	 */
	public GoogleMap getMap() {
		return map;
	}
}
