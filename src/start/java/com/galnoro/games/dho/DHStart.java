package com.galnoro.games.dho;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: runs the app in Robolectric, its host, as a user starts it, prints what
 * the main screen shows and draws it to target/main-screen.png. README.md gives its command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DHStart {

	/**
	 * JUnit runs this only so Robolectric can host the app. Native graphics mode makes the drawing
	 * below produce real pixels.
	 */
	@Test
	public void start() throws Exception {
		// This must run before the activity is built, so its first server calls already go to
		// GameServer.
		Host.setUp();
		DHMainActivity main = Robolectric.buildActivity(DHMainActivity.class).setup().get();
		View screen = main.getWindow().getDecorView();
		System.out.println("DHMainActivity shows:");
		print(screen, "  ");
		// The size comes from the laid-out decor view. A zero width or height makes createBitmap
		// throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The target directory must exist, or FileNotFoundException is thrown.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("music playing: " + DHMainActivity.mp.isPlaying() + "; picture: target/main-screen.png");
	}

	private static void print(View view, String indent) {
		// Views with no id are skipped, but their children are still visited. The list is flat:
		// indent never grows.
		if (view.getId() > 0 && view.getVisibility() == View.VISIBLE) {
			System.out.println(indent + view.getClass().getSimpleName() + " "
					+ view.getResources().getResourceEntryName(view.getId()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
