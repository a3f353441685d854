/*
 * Robolectric test of the premium screen, reached from the stats screen: it checks the listed
 * offers, that a tap buys nothing while billing answers unpaid, and the toasts that purchase
 * results fed to onActivityResult produce.
 */
package com.galnoro.games.dho;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PremiumTest extends AppTest {

	@Test
	public void offersListedUnpaidBuysNothingAndPurchaseResultIsRecorded() {
		play();
		click(map, R.id.buttonStats);
		click(next(), R.id.premium);
		PremiumActivity premium = next();
		// The two rows are the two offers that GameServer lists for a premium request.
		assertEquals(2, premium.<ListView>findViewById(R.id.listLog).getCount());
		assertFalse(ShadowToast.showedToast("Connection to Google Service error. Please check your connection go back and enter Premium content menu again"));
		int toasts = ShadowToast.shownToastCount();
		tap(premium, R.id.listLog, 0);
		// UnpaidBillingService gives no buy intent, so the tap must neither start an activity nor
		// add a toast.
		assertNull(started());
		assertEquals(toasts, ShadowToast.shownToastCount());

		// what the billing host answers once a purchase is complete
		Intent bought = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"cash1000\",\"purchaseToken\":\"t1\"}");
		shadowOf(premium).callOnActivityResult(998, Activity.RESULT_OK, bought);
		assertTrue(ShadowToast.showedToast("You have bought the cash1000. Thank you! "));
		// GameServer answers a premium path carrying two more segments with this message.
		assertEquals("Your purchase of cash1000 is recorded", toast());
		shadowOf(premium).callOnActivityResult(998, Activity.RESULT_CANCELED, new Intent());
		assertEquals("Transaction not finished - please try again.", toast());
	}
}
