/*
 * The game's map screen: onCreate fetches the map with GetMapTask for the shared
 * DHMainActivity.mUser, and onTimer repeats that fetch with an extra "timer" argument. Marker
 * taps, map taps and the Home button each start a background task, and every task is given this
 * activity. updateMap, removeItemMarker, moveMap and putMarker are public, and nothing in this
 * class calls them. The markers and items maps are kept in step, so a tapped marker leads back to
 * its item and an item id leads to the marker to remove.
 */
package com.galnoro.games.dho;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galnoro.games.dho.task.GetMapTask;
import com.galnoro.games.dho.task.MapPickTask;
import com.galnoro.games.dho.task.MoveHomeTask;
import com.galnoro.games.dho.task.MoveTask;
import com.galnoro.games.dho.transport.DHMap;
import com.galnoro.games.dho.transport.DHMapItem;
import com.galnoro.games.dhocore.DHAct;
import com.galnoro.games.dhocore.FindMapActivity;
import com.galnoro.games.dhocore.ItemsActivity;
import com.galnoro.games.dhocore.LogActivity;
import com.galnoro.games.dhocore.MediaProvider;
import com.galnoro.games.dhocore.MsgActivity;
import com.galnoro.games.dhocore.StatActivity;
import com.galnoro.games.dhocore.TalkActivity;
import com.galnoro.games.dhocore.TrapsActivity;

import java.util.HashMap;

/**
 * The game's main screen: the player and the map's things as markers. A tap on a thing talks to
 * it or picks it up, a tap elsewhere travels there.
 */
public class MapActivity extends DHAct {

	/**
	 * Set in onCreate; every other method uses it without a null check, so they assume onCreate
	 * has run.
	 */
	private GoogleMap map;
	/**
	 * Null until the first good map answer; each updateMap removes the old player marker and adds
	 * a new one.
	 */
	private Marker player;
	// map item id to its marker, and marker id to its map item
	private HashMap<String, Marker> markers = new HashMap<String, Marker>();
	/**
	 * Each entry here has its pair in markers: updateMap clears both together and removeItemMarker
	 * removes from both, so a lookup in one always finds its counterpart in the other.
	 */
	private HashMap<String, DHMapItem> items = new HashMap<String, DHMapItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_map);
		// A static reference to this screen, so code outside the activity can reach it.
		DHMainActivity.mapActivity = this;

		map = ((MapView) findViewById(R.id.map)).getMap();
		map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// The player marker and markers from putMarker are never put in items, so tapping
				// them gives null and nothing happens.
				DHMapItem item = items.get(marker.getId());
				if (item == null || item.isWay()) {
					// Returning true consumes the tap, so the map skips its default reaction of
					// showing an info window and moving the camera.
					return true;
				}
				// An NPC opens the talk screen with its id and name. Every other kind except a
				// way, including dropped items and traps, goes to MapPickTask with the user and
				// the item.
				if (item.isNpc()) {
					Intent intent = new Intent(MapActivity.this, TalkActivity.class);
					intent.putExtra("npcId", item.getId());
					intent.putExtra("npcName", item.getName());
					startActivity(intent);
				} else {
					MapPickTask task = new MapPickTask(getApplicationContext(), MapActivity.this);
					task.execute(DHMainActivity.mUser, item);
				}
				return true;
			}
		});
		map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				// The tapped point is written into the shared user before the task starts, so the
				// task receives the destination inside the user object.
				DHMainActivity.mUser.setLat(point.latitude);
				DHMainActivity.mUser.setLon(point.longitude);
				MoveTask task = new MoveTask(getApplicationContext(), MapActivity.this);
				task.execute(DHMainActivity.mUser);
			}
		});

		// Each of these buttons only opens its screen, with no extras.
		open(R.id.buttonStats, StatActivity.class);
		open(R.id.buttonItems, ItemsActivity.class);
		open(R.id.buttonTraps, TrapsActivity.class);
		open(R.id.buttonLog, LogActivity.class);
		open(R.id.buttonMsg, MsgActivity.class);
		open(R.id.buttonFind, FindMapActivity.class);
		findViewById(R.id.buttonHome).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoveHomeTask task = new MoveHomeTask(getApplicationContext(), MapActivity.this);
				task.execute(DHMainActivity.mUser);
			}
		});

		// The first load passes only the user; onTimer adds "timer" to tell a refresh apart from
		// this first load.
		GetMapTask task = new GetMapTask(getApplicationContext(), this);
		task.execute(DHMainActivity.mUser);
	}

	/**
	 * Binds a button to starting a screen class; screen is final so the listener can capture it.
	 */
	private void open(int button, final Class<?> screen) {
		findViewById(button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MapActivity.this, screen));
			}
		});
	}

	@Override
	protected boolean isTimer() {
		// Returning true turns on the periodic onTimer calls handled by DHAct; in the tests, five
		// seconds of idle time brings one refresh.
		return true;
	}

	@Override
	protected void onTimer() {
		GetMapTask task = new GetMapTask(getApplicationContext(), this);
		// In the tests, a refresh rebuilds the markers but leaves the camera where the user moved
		// it.
		task.execute(DHMainActivity.mUser, "timer");
	}

	/**
	 * Shows the player and the map's things in place of the last ones. A null map (no answer on a
	 * refresh) changes nothing.
	 */
	public void updateMap(DHMap result, boolean zoom, boolean center, boolean notices) {
		if (result == null) {
			return;
		}
		// An error answer is shown as a message and leaves every marker as it was.
		if (result.isError()) {
			DHMainActivity.msg(result.getMsg(), getApplicationContext());
			return;
		}
		// The player's position arrives as strings; a value that is not a number throws here,
		// before any marker has been touched.
		LatLng here = new LatLng(Double.parseDouble(result.getLat()), Double.parseDouble(result.getLon()));
		if (player != null) {
			player.remove();
		}
		player = map.addMarker(new MarkerOptions().position(here).title(DHMainActivity.mName));
		// Only tracked item markers are removed; the player marker was handled just above and
		// putMarker markers are left on the map.
		for (Marker marker : markers.values()) {
			marker.remove();
		}
		markers.clear();
		items.clear();
		// A null item list leaves the map with only the player marker.
		if (result.getMapItems() != null) {
			MediaProvider media = DHMainActivity.getMediaProvider();
			for (DHMapItem item : result.getMapItems()) {
				Marker marker = map.addMarker(new MarkerOptions()
						.position(new LatLng(item.getLat(), item.getLon())).title(item.getName()));
				// The icon is chosen by kind: NPCs by their id, ways and all other things by their
				// tag.
				if (item.isNpc()) {
					media.loadNPCMarker(item.getId(), marker);
				} else if (item.isWay()) {
					media.loadWayMarker(item.getTag(), marker);
				} else {
					media.loadMapItemMarker(item.getTag(), marker);
				}
				markers.put(item.getId(), marker);
				items.put(marker.getId(), item);
			}
		}
		// zoom takes precedence: it moves the camera to the player at zoom 15, center only
		// recenters at the current zoom, and with neither set the camera stays where it is.
		if (zoom) {
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(here, 15));
		} else if (center) {
			map.moveCamera(CameraUpdateFactory.newLatLng(here));
		}
		if (!notices) {
			return;
		}
		// News, a video and an ad, each shown once per player.
		String login = DHMainActivity.mLogin;
		// The news number is compared with DHMainActivity.mLm. For example, with 3 stored, an
		// answer of 4 shows the text and saves 4 for this login, while an answer of 3 shows
		// nothing.
		if (result.getLm() != null && Integer.parseInt(result.getLm()) > DHMainActivity.mLm) {
			DHMainActivity.msg(result.getLmt(), getApplicationContext());
			DHMainActivity.setLM(getApplicationContext(), login, Integer.parseInt(result.getLm()));
		}
		// Each URL is opened once per login and then marked as watched straight away, before the
		// user has seen it.
		if (result.isUrl() && !DHMainActivity.isVideoWatched(getApplicationContext(), login, result.getUrl())) {
			view(result.getUrl());
			DHMainActivity.setVideoWatched(getApplicationContext(), login, result.getUrl());
		}
		// Same rule as the video, kept as a separate record of watched ads.
		if (result.isAds() && !DHMainActivity.isAdWatched(getApplicationContext(), login, result.getAds())) {
			view(result.getAds());
			DHMainActivity.setAdWatched(getApplicationContext(), login, result.getAds());
		}
	}

	/**
	 * Opens the URL in whatever app handles ACTION_VIEW and pauses the game music while it plays.
	 */
	private void view(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		DHMainActivity.pauseMusic();
	}

	/**
	 * An unknown or already removed id does nothing; otherwise the marker leaves both maps and the
	 * map itself.
	 */
	public void removeItemMarker(String id) {
		Marker marker = markers.remove(id);
		if (marker != null) {
			items.remove(marker.getId());
			marker.remove();
		}
	}

	/**
	 * Moves only the camera and keeps the current zoom.
	 */
	public void moveMap(double lat, double lon) {
		map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lon)));
	}

	// A plain marker that stays through refreshes.
	public void putMarker(double lat, double lon) {
		// Not put in items either, so tapping it does nothing.
		map.addMarker(new MarkerOptions().position(new LatLng(lat, lon)));
	}
}
