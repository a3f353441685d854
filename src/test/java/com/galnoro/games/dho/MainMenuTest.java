/*
 * Tests of the main menu and the screens it opens, run under Robolectric with a fresh
 * DHMainActivity built by AppTest before each test. Sign-up is driven the way a user does it: the
 * Play button, the account picker's result, then the name dialog. The static players counter gives
 * each test new names, so names made by earlier tests in the same run do not collide with them.
 */
package com.galnoro.games.dho;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galnoro.games.dhocore.SettingsActivity;
import com.galnoro.games.dhocore.VideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;

public class MainMenuTest extends AppTest {

	@Test
	public void mainMenuStartsWithMusic() {
		// The music is already playing right after the menu is created.
		assertTrue(DHMainActivity.mp.isPlaying());
		// a menu made again, as on rotation, releases the player it made
		ActivityController<DHMainActivity> menu = Robolectric.buildActivity(DHMainActivity.class).setup();
		MediaPlayer old = DHMainActivity.mp;
		menu.recreate();
		// END is the state a MediaPlayer reaches after release, so the recreated menu freed the
		// old player and started a new one.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
		assertTrue(DHMainActivity.mp.isPlaying());
		for (int button : new int[] { R.id.buttonPlay, R.id.buttonSettings, R.id.buttonTutorial }) {
			assertEquals(View.VISIBLE, main.findViewById(button).getVisibility());
		}
	}

	/** Play with no player: the account picked, then the name dialog; the name typed. */
	private void signUp(String name) {
		click(main, R.id.buttonPlay);
		Intent picker = started();
		// With no stored player, Play first opens Android's account chooser.
		assertEquals("android.accounts.ChooseTypeAndAccountActivity", picker.getComponent().getClassName());
		// Answers the chooser as if the user had picked this account.
		shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "anna@example.com"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) shadowOf(dialog).getView();
		// The dialog is prefilled with the account name up to the @ sign.
		assertEquals("anna", input.getText().toString());
		input.setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void signUpCreatesPlayerAndOpensMap() {
		// Two names that share one counter value.
		String anna = "Anna" + ++players, bob = "Bob" + players;
		signUp(anna);
		assertEquals(anna, DHMainActivity.mLogin);
		// The hash saved for the login on the device equals the auth code of the current user.
		assertNotNull(DHMainActivity.loadHashForLogin(main, anna));
		assertEquals(DHMainActivity.loadHashForLogin(main, anna), DHMainActivity.mUser.getAuthCode());
		assertEquals(MapActivity.class.getName(), started().getComponent().getClassName());

		// Forgets the current player, so Play goes through the picker and dialog again.
		main.resetPlayerData();
		signUp(bob);
		assertEquals(bob, DHMainActivity.mLogin);
		assertEquals(MapActivity.class.getName(), started().getComponent().getClassName());
		// a name this device already holds only becomes the default player
		main.resetPlayerData();
		signUp(anna);
		assertEquals(anna, DHMainActivity.mLogin);
		// No new map screen is started for a name the device already holds.
		assertNull(started());
	}

	@Test
	public void nameTakenOrServerDownShowsWhy() {
		String taken = "Carl" + ++players;
		signUp(taken);
		// another device, which holds no hash for the name
		PreferenceManager.getDefaultSharedPreferences(main).edit().clear().commit();
		main.resetPlayerData();
		signUp(taken);
		// The server refuses the name because this device has no hash for it.
		assertEquals("The name " + taken + " is taken", toast());
		main.resetPlayerData();
		// With the proxy port set to 1 the request cannot connect, so sign-up fails with the
		// connection message.
		offline(() -> signUp("Dora" + players));
		assertEquals("Problem creating account. Are you connected to Internet ?. Please try again.", toast());
	}

	@Test
	public void playWithStoredPlayerOpensMap() {
		play();
		// A second menu reads the same stored player, so Play goes straight to the map without the
		// picker.
		DHMainActivity again = Robolectric.buildActivity(DHMainActivity.class).setup().get();
		click(again, R.id.buttonPlay);
		assertEquals(MapActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void settingsTurnMusicOffAndOnAgain() {
		click(main, R.id.buttonSettings);
		SettingsActivity settings = next();
		CheckBox music = settings.findViewById(R.id.checkMusic);
		assertTrue(music.isChecked());
		// a call in the wrong state fails as on a device
		shadowOf(DHMainActivity.mp).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
		music.performClick();
		// Unchecking stops the music and turns the setting off.
		assertFalse(DHMainActivity.mp.isPlaying());
		assertFalse(DHMainActivity.enableMusic);
		music.performClick();
		assertTrue(DHMainActivity.mp.isPlaying());
	}

	@Test
	public void tutorialListsVideosAndOpensOne() {
		click(main, R.id.buttonTutorial);
		VideoActivity videos = next();
		// Two video entries are listed; tapping the second opens its URL and the music stops.
		assertEquals(2, videos.<android.widget.ListView>findViewById(R.id.listLog).getCount());
		tap(videos, R.id.listLog, 1);
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://dh-game.example/video/traps"), view.getData());
		assertFalse(DHMainActivity.mp.isPlaying());
	}

	@Test
	public void playlistGoesOnAndWrapsToFirst() {
		// Each completion moves curr to the next track; after track 3 it goes back to 0, so the
		// playlist holds four tracks.
		int[] order = { 1, 2, 3, 0 };
		for (int track : order) {
			shadowOf(DHMainActivity.mp).invokeCompletionListener();
			assertEquals(track, DHMainActivity.curr);
			assertTrue(DHMainActivity.mp.isPlaying());
		}
	}
}
