package com.galnoro.games.dho;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.UnpaidBillingService;
import com.galnoro.games.dho.stub.GameServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of a run in Robolectric: the stand-in game server as the JVM's HTTP proxy, media
 * info for the raw sounds, and the billing stand-in bound for the intent PremiumActivity binds.
 */
public class Host {

	private static GameServer server;

	public static void setUp() throws Exception {
		// The server starts once per JVM and is reused by every later test.
		if (server == null) {
			server = GameServer.startAsProxy();
		}
		// Every media source reports 60 seconds of length and no preparation delay. Without this,
		// the shadow player cannot prepare the raw sounds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The action and package must match the intent that is bound, or nothing answers the bind.
		Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		billing.setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(billing,
				new ComponentName("com.android.vending", UnpaidBillingService.class.getName()),
				new UnpaidBillingService());
	}
}
