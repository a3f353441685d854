/*
 * Base activity that gives subclasses an optional repeating five-second timer and resumes game
 * music after every resume. A subclass turns it on by overriding isTimer and handles each tick in
 * onTimer; the timer is built in onCreate, started in onPostCreate and onPostResume, and cancelled
 * in onPause and onDestroy.
 */
package com.galnoro.games.dhocore;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.galnoro.games.dho.DHMainActivity;

public class DHAct extends Activity {

	private UICount tim;

	/**
	 * False here, so no timer is built unless a subclass returns true.
	 */
	protected boolean isTimer() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isTimer() && tim == null) {
			tim = new UICount();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isTimer()) {
			stopTimer();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isTimer()) {
			stopTimer();
		}

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (isTimer()) {
			resetTimer();
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (DHMainActivity.enableMusic) {
			DHMainActivity.resumeMusic();
		}
		if (isTimer()) {
			resetTimer();
		}
	}

	protected void resetTimer() {
		if (tim != null) {
			// Cancel before start so each call begins a fresh full count.
			tim.cancel();
			tim.start();
		}
	}

	protected void stopTimer() {
		if (tim != null) {
			tim.cancel();
		}
	}

	protected void onTimer() {
	}

	// Calls onTimer every five seconds by restarting itself when finished.
	public class UICount extends CountDownTimer {
		public UICount() {
			super(5000, 5000);
		}

		@Override
		public void onFinish() {
			DHAct.this.onTimer();
			DHAct.this.resetTimer();

		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

	}

}
