package com.galnoro.games.dho;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.galnoro.games.dho.task.CreateUserTask;
import com.galnoro.games.dho.transport.DHUser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Runs the app as it joins itself: the main menu first, then the screens a user opens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Static, so every test in the JVM signs up a new name. The server keeps names across tests.
	 */
	protected static int players;
	protected DHMainActivity main;
	protected MapActivity map;
	// what opening the map started beside it: the video and ad notices
	protected List<Intent> notices = new ArrayList<Intent>();

	@Before
	public void launch() throws Exception {
		Host.setUp();
		// background work runs at once; its result waits for the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		main = Robolectric.buildActivity(DHMainActivity.class).setup().get();
	}

	/** A new player, signed up as the name dialog does it; the map it opens. */
	protected MapActivity play() {
		// players goes up first, so the first name is Hunter1.
		new CreateUserTask(main.getApplicationContext(), main).execute(new DHUser("a@example.com", "Hunter" + ++players));
		map = next();
		// Drains every start that opening the map caused, so a later started() sees only new ones.
		for (Intent i; (i = started()) != null;) {
			notices.add(i);
		}
		return map;
	}

	/**
	 * Returns null when nothing was started. The idle lets posted task results run first.
	 */
	protected static Intent started() {
		idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The screen the app started last, created as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next() {
		// If nothing was started, the intent is null and this throws NullPointerException.
		Intent intent = started();
		try {
			Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T started = Robolectric.buildActivity(screen, intent).setup().get();
			idle();
			return started;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String toast() {
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	protected static void tap(Activity screen, int list, int row) {
		AbsListView view = screen.findViewById(list);
		// A fresh row view is built for the click; the row number also serves as the id.
		view.performItemClick(view.getAdapter().getView(row, null, view), row, row);
		idle();
	}

	protected GoogleMap googleMap() {
		return ((MapView) map.findViewById(R.id.map)).getMap();
	}

	/**
	 * Returns the first marker with this title, or null. The player's marker is titled with
	 * DHMainActivity.mName.
	 */
	protected Marker marker(String title) {
		for (Marker m : googleMap().getMarkers()) {
			if (title.equals(m.getTitle())) {
				return m;
			}
		}
		return null;
	}

	/** Runs the work with the server out of reach. */
	protected static void offline(Runnable work) {
		// Port 1 makes every call fail. The property must already be set, since setProperty with a
		// null value throws NullPointerException.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			work.run();
			// The idle stays inside the try so work that is posted during the run also meets the
			// dead port.
			idle();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}
}
