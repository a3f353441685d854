package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google's map, which no registry here serves: it keeps its markers and its camera
 * in memory, renders nothing, and lets the host deliver a user's taps to the listeners set on it.
 */
public class GoogleMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
	private OnMapClickListener mapClick;
	private OnMarkerClickListener markerClick;

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(markers, options);
		markers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		camera = new CameraPosition(update.target, update.zoom == null ? camera.zoom : update.zoom);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClick = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClick = listener;
	}

	/** The host's view of the map: the markers shown now. */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/** The host's part: a user's tap on the map at this point. */
	public void tap(LatLng point) {
		mapClick.onMapClick(point);
	}

	/** The host's part: a user's tap on this marker. */
	public void tap(Marker marker) {
		// The return value is ignored; on false, Google's map centres the marker and opens its
		// info window.
		markerClick.onMarkerClick(marker);
	}
}
