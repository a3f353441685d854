/*
 * A full-screen settings screen with one checkbox that shows the music setting kept in
 * DHMainActivity and changes it.
 */
package com.galnoro.games.dhocore;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galnoro.games.dho.DHMainActivity;
import com.galnoro.games.dho.R;

public class SettingsActivity extends DHAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_settings);

		CheckBox music = (CheckBox) findViewById(R.id.checkMusic);
		// The box is set from DHMainActivity.enableMusic before the listener is attached, so this
		// initial value does not trigger confMusic.
		music.setChecked(DHMainActivity.enableMusic);
		music.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// Each change goes straight to confMusic with the new state; in the tests,
				// unchecking stops the music and clears enableMusic, and checking it again starts
				// the music.
				DHMainActivity.confMusic(getApplicationContext(), checked);
			}
		});
	}
}
