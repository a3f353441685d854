/*
 * Robolectric tests of the stats, items, traps, log and find screens, each opened from a map
 * button. Each test drives a screen, then checks what follows from the in-memory GameServer's
 * answer: the toast from its msg field, row counts of lists and grids, and where the map camera
 * ends. Tests that must see a camera move first move the map to 0,0, so the later position can
 * only come from the tap under test.
 */
package com.galnoro.games.dhocore;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.galnoro.games.dho.AppTest;
import com.galnoro.games.dho.DHMainActivity;
import com.galnoro.games.dho.R;

import org.junit.Test;

public class ScreensTest extends AppTest {

	static int count(View screen, int list) {
		return ((AbsListView) screen.findViewById(list)).getCount();
	}

	static String text(DHAct screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Tapping a map item's marker is how these tests pick it up; GameServer then moves it into the
	 * player's items and adds 20 experience.
	 */
	void pick(String thing) {
		googleMap().tap(marker(thing));
		idle();
	}

	ItemsDetailActivity itemDetail(int row) {
		click(map, R.id.buttonItems);
		tap(next(), R.id.gridItems, row);
		return next();
	}

	@Test
	public void statsShowLevelRankCashSkillsAndExperienceBar() {
		play();
		pick("Holy water");
		// Picking gives 20 experience and using the item 100, which makes the 120 checked below,
		// while cash stays at the 500 every player starts with.
		click(itemDetail(0), R.id.buttonUse);
		click(map, R.id.buttonStats);
		StatActivity stat = next();
		assertEquals("Welcome, " + DHMainActivity.mName, text(stat, R.id.statWelcome));
		assertEquals("1", text(stat, R.id.statLevelValue));
		assertEquals("Novice", text(stat, R.id.statRank));
		assertEquals(": 500", text(stat, R.id.statCashValue));
		// GameServer's stat answer always lists two skills, Exorcism and Trapping.
		assertEquals(2, count(stat.getWindow().getDecorView(), R.id.listSkills));
		// 120 of the 600 that level 1 needs: a fifth of 225 dp
		ImageView ball = stat.findViewById(R.id.expBall);
		assertEquals(DHMainActivity.dpToPx(45), ((RelativeLayout.LayoutParams) ball.getLayoutParams()).leftMargin);
	}

	@Test
	public void itemsListDetailDropAndUse() {
		play();
		pick("Holy water");
		pick("Salt");
		// Items keep the order they were picked in, so row 0 is Holy water here and Salt once Holy
		// water has been dropped.
		ItemsDetailActivity detail = itemDetail(0);
		assertEquals("Holy water", text(detail, R.id.iName));
		assertEquals(1, count(detail.getWindow().getDecorView(), R.id.gridPP));
		click(detail, R.id.buttonDeploy);
		assertEquals("You dropped Holy water", toast());
		assertTrue(detail.isFinishing());
		assertTrue(DHMainActivity.itemsActivity.isFinishing());
		// The dropped item goes back on the map at the player's position, under its own name.
		assertNotNull(marker("Holy water"));
		click(itemDetail(0), R.id.buttonUse);
		assertEquals("You used Salt: 100 experience", toast());
	}

	@Test
	public void noItemsOrTrapsCloseWithHint() {
		play();
		click(map, R.id.buttonItems);
		assertTrue(next().isFinishing());
		assertEquals("You have no items yet. Talk with Tamis", toast());
		click(map, R.id.buttonTraps);
		assertTrue(next().isFinishing());
		assertEquals("You have no traps yet. Talk with Tamis", toast());
	}

	TrapsActivity traps() {
		click(map, R.id.buttonTraps);
		return next();
	}

	TrapsDetailActivity trapDetail(int row) {
		tap(traps(), R.id.gridTraps, row);
		return next();
	}

	@Test
	public void trapsRepairUndeployDeployAndShow() {
		play();
		googleMap().tap(marker("Tamis"));
		TalkActivity talk = next();
		// Row 1 is Tamis's second option, id 2, and GameServer adds a new Iron cage each time that
		// option is chosen, so two taps give two traps.
		tap(talk, R.id.gridOptions, 1);
		tap(talk, R.id.gridOptions, 1);
		assertEquals(2, count(traps().getWindow().getDecorView(), R.id.gridTraps));
		// Repair is allowed in any state, so it works on a trap that was never deployed.
		click(trapDetail(0), R.id.buttonRepair);
		assertEquals("You repaired Iron cage", toast());
		// Deploying takes 25 from the condition, 100 to 75, and puts a trap marker at the player's
		// position.
		click(trapDetail(0), R.id.buttonDeploy);
		assertEquals("You deployed Iron cage", toast());
		LatLng trap = marker("Iron cage").getPosition();
		map.moveMap(0, 0);
		TrapsDetailActivity deployed = trapDetail(0);
		// On a deployed trap this button closes the detail and centres the camera on the trap
		// instead of repairing it.
		click(deployed, R.id.buttonRepair);
		assertTrue(deployed.isFinishing());
		assertEquals(trap.latitude, googleMap().getCameraPosition().target.latitude, 1e-9);
		// The same button now undeploys, since the trap is out.
		click(trapDetail(0), R.id.buttonDeploy);
		assertEquals("You undeployed Iron cage", toast());

		click(traps(), R.id.buttonRepair);
		assertEquals("Your traps are repaired", toast());
		// Trap 0 came back at the undeploy above, so only trap 1 is out when all traps are called
		// back.
		click(trapDetail(1), R.id.buttonDeploy);
		click(traps(), R.id.buttonDeploy);
		assertEquals("Your traps are back with you", toast());
	}

	@Test
	public void logEventsMoveMapAndTipsMarkIt() {
		play();
		LatLng home = marker(DHMainActivity.mName).getPosition();
		// Tapping 0.05 degrees north of home moves the player about 5.56 km, costing 6 cash, and
		// adds a move entry after the joined entry in the log.
		googleMap().tap(new LatLng(home.latitude + 0.05, home.longitude));
		click(map, R.id.buttonLog);
		LogActivity log = next();
		assertEquals(2, count(log.getWindow().getDecorView(), R.id.listLog));
		map.moveMap(0, 0);
		// Row 1 is the move entry, which holds the new position.
		tap(log, R.id.listLog, 1);
		assertTrue(log.isFinishing());
		assertEquals(home.latitude + 0.05, googleMap().getCameraPosition().target.latitude, 1e-9);

		click(map, R.id.buttonLog);
		log = next();
		// The tips are the two npcs on the map, Tamis and the old priest.
		assertEquals(2, count(log.getWindow().getDecorView(), R.id.listTips));
		tap(log, R.id.listTips, 0);
		assertEquals(7, googleMap().getMarkers().size());
	}

	@Test
	public void findListsMatchesFromThreeLetters() {
		play();
		click(map, R.id.buttonFind);
		FindMapActivity find = next();
		EditText query = find.findViewById(R.id.editFind);
		// With two letters the list stays hidden even though Tamis would match; with three
		// GameServer lowercases both sides, and only Tamis contains tam.
		query.setText("Ta");
		idle();
		assertEquals(View.INVISIBLE, find.findViewById(R.id.listLog).getVisibility());
		query.setText("tam");
		idle();
		assertEquals(View.VISIBLE, find.findViewById(R.id.listLog).getVisibility());
		assertEquals(1, count(find.getWindow().getDecorView(), R.id.listLog));
		tap(find, R.id.listLog, 0);
		assertEquals(marker("Tamis").getPosition().latitude, googleMap().getCameraPosition().target.latitude, 1e-9);
	}
}
