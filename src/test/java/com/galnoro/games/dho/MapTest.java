/*
 * Tests of the map screen against the game server that Host routes through the JVM's proxy
 * settings: first markers and notices, timed refreshes, travel, picking things up, talking and
 * failures. Each test starts with play(), which signs a new player up and opens the map; at that
 * point the map holds six markers, the player's own and five things.
 */
package com.galnoro.games.dho;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.galnoro.games.dhocore.TalkActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MapTest extends AppTest {

	@Test
	public void mapShowsPlayerThingsAndNoticesOnceAndRefreshes() {
		play();
		// The player's marker is titled with the player's name.
		LatLng me = marker(DHMainActivity.mName).getPosition();
		for (String thing : new String[] { "Tamis", "Old priest", "Holy water", "Salt", "Chapel" }) {
			assertNotNull(thing, marker(thing));
		}
		// Six markers: the five things checked above plus the player.
		assertEquals(6, googleMap().getMarkers().size());
		assertEquals(me.latitude, googleMap().getCameraPosition().target.latitude, 0);
		// The first load zooms to 15 on the player.
		assertEquals(15, googleMap().getCameraPosition().zoom, 0);
		assertTrue(ShadowToast.showedToast("News: the chapel is open again"));
		// Opening the map started two notices, the ad and the video.
		assertEquals(2, notices.size());
		assertTrue(notices.get(0).getDataString().endsWith("/ads/cage"));
		assertTrue(notices.get(1).getDataString().endsWith("/video/first-steps"));

		// the timer refreshes the markers and leaves the camera where the user put it
		Marker tamis = marker("Tamis");
		map.moveMap(10, 20);
		// Five seconds of idle time let the timer refresh run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// A different marker object shows that markers are rebuilt on a refresh, not moved.
		assertNotSame(tamis, marker("Tamis"));
		assertEquals(6, googleMap().getMarkers().size());
		assertEquals(10, googleMap().getCameraPosition().target.latitude, 0);

		// the same player's next map shows no notice again
		ShadowToast.reset();
		click(main, R.id.buttonPlay);
		map = next();
		assertEquals(6, googleMap().getMarkers().size());
		// The same player's map opened again starts no video or ad.
		assertNull(started());
		assertFalse(ShadowToast.showedToast("News: the chapel is open again"));
	}

	@Test
	public void tapOnMapTravelsAndHomeReturns() {
		play();
		LatLng home = marker(DHMainActivity.mName).getPosition();
		googleMap().tap(new LatLng(home.latitude + 0.1, home.longitude));
		// 0.1 degree of latitude on a sphere of radius 6371 km is 2π·6371/360·0.1 ≈ 11.12 km.
		assertEquals("You have traveled 11.12km. Travel cost: 11", toast());
		// Both the camera and the player marker follow the move; the small tolerance allows for
		// double rounding.
		assertEquals(home.latitude + 0.1, googleMap().getCameraPosition().target.latitude, 1e-9);
		assertEquals(home.latitude + 0.1, marker(DHMainActivity.mName).getPosition().latitude, 1e-9);
		click(map, R.id.buttonHome);
		assertEquals("You have moved home", toast());
		assertEquals(home.latitude, googleMap().getCameraPosition().target.latitude, 1e-9);
	}

	@Test
	public void pickUpMapItemDroppedItemAndDeployedTrap() {
		play();
		// Tapping a plain thing picks it up, and its marker goes away.
		googleMap().tap(marker("Holy water"));
		assertEquals("You picked up Holy water", toast());
		assertNull(marker("Holy water"));

		click(map, R.id.buttonItems);
		tap(next(), R.id.gridItems, 0);
		// Deploying from the item screen drops the item back on the map, where it can be picked up
		// again.
		click(next(), R.id.buttonDeploy);
		assertEquals("You dropped Holy water", toast());
		googleMap().tap(marker("Holy water"));
		assertEquals("You picked up Holy water", toast());
		assertNull(marker("Holy water"));

		tap(talkTo("Tamis"), R.id.gridOptions, 1);
		click(map, R.id.buttonTraps);
		tap(next(), R.id.gridTraps, 0);
		// The first trap in the traps screen is deployed; it shows as a marker, and tapping that
		// marker undeploys it.
		click(next(), R.id.buttonDeploy);
		assertEquals("You deployed Iron cage", toast());
		googleMap().tap(marker("Iron cage"));
		assertEquals("You undeployed Iron cage", toast());
		assertNull(marker("Iron cage"));
	}

	/**
	 * Taps an NPC's marker and builds the talk screen that the tap started.
	 */
	TalkActivity talkTo(String npc) {
		googleMap().tap(marker(npc));
		return next();
	}

	@Test
	public void talkShowsOptionsAnswersAndEnds() {
		play();
		TalkActivity talk = talkTo("Tamis");
		assertEquals("Tamis", talk.<TextView>findViewById(R.id.npcName).getText().toString());
		TextView said = talk.findViewById(R.id.npcResponse);
		assertEquals("Greetings, hunter. Demons walk this town at night.", said.getText().toString());
		ListView options = talk.findViewById(R.id.gridOptions);
		// The first answer offers three choices: the first replies with new text and the third
		// ends the talk.
		assertEquals(3, options.getCount());
		tap(talk, R.id.gridOptions, 0);
		assertEquals("I am Tamis. I keep hunters like you alive.", said.getText().toString());
		tap(talk, R.id.gridOptions, 2);
		assertTrue(talk.isFinishing());
	}

	@Test
	public void ownMarkerAndWayMarkDoNothing() {
		play();
		// The player marker has no item and a way returns early, so neither tap starts a screen or
		// removes a marker.
		googleMap().tap(marker(DHMainActivity.mName));
		googleMap().tap(marker("Chapel"));
		assertNull(started());
		assertEquals(6, googleMap().getMarkers().size());
	}

	@Test
	public void serverOutOfReachOrRefusingShowsWhy() {
		play();
		// A refresh that cannot connect leaves all six markers in place.
		offline(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)));
		assertEquals(6, googleMap().getMarkers().size());
		offline(() -> googleMap().tap(new LatLng(1, 1)));
		assertEquals("There is a problem connecting to game server. Please try again ", toast());
		// A map screen opened offline shows the download variant of the connection message.
		offline(() -> Robolectric.buildActivity(MapActivity.class).setup());
		assertEquals("There is a problem connecting to game server (map download). Please try again ", toast());

		LatLng me = marker(DHMainActivity.mName).getPosition();
		googleMap().tap(new LatLng(me.latitude + 10, me.longitude));
		// Ten degrees of latitude is about 1112 km, the cost the player cannot pay.
		assertEquals("You can't afford this journey: it costs 1112", toast());
		// With a wrong hash the server rejects the player, and the map shows its message.
		DHMainActivity.mUser.setHash("wrong");
		Robolectric.buildActivity(MapActivity.class).setup();
		assertEquals("Unknown player or wrong token", toast());
	}
}
