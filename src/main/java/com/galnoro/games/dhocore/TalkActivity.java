/*
 * Runs a conversation with one NPC whose id and display name come in as intent extras. onCreate
 * fills the header and shows a loading image until the media provider loads the NPC's thumbnail.
 * It then sends a first DHTalkRequest holding only the NPC id through a TalkTask that is given
 * this activity. updateDialog shows a DHTalkResponse by fading in the NPC's text and the option
 * list, and each option click sends a new request with that option's id.
 */
package com.galnoro.games.dhocore;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnoro.games.dho.DHMainActivity;
import com.galnoro.games.dho.R;
import com.galnoro.games.dho.adapters.NpcOptionsAdapter;
import com.galnoro.games.dho.task.TalkTask;
import com.galnoro.games.dho.transport.DHTalkOption;
import com.galnoro.games.dho.transport.DHTalkRequest;
import com.galnoro.games.dho.transport.DHTalkResponse;

public class TalkActivity extends DHAct {

	/**
	 * Set once from the "npcId" extra and reused by every request, including those sent from
	 * option clicks.
	 */
	String npcId;
	String npcName;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Bundle b = getIntent().getExtras();

		npcId = b.getString("npcId");
		npcName = b.getString("npcName");

		setContentView(R.layout.activity_talk);
		TextView npcNameView = (TextView) findViewById(R.id.npcName);
		npcNameView.setText(npcName);
		((TextView) findViewById(R.id.npcResponse)).setText("");
		ImageView icon = (ImageView) findViewById(R.id.npcIcon);
		icon.setImageResource(R.drawable.npc_loading);
		DHMainActivity.getMediaProvider().loadNPCThumb(npcId, icon);
		loadOptions();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void loadOptions() {
		DHTalkRequest req = new DHTalkRequest(npcId);
		TalkTask task = new TalkTask(getApplicationContext(), this);
		task.execute(DHMainActivity.mUser, req);
	}

	public void updateDialog(final DHTalkResponse resp) {
		// Options fade in over 1000 ms by default. When the response has text, that text fades in
		// over 1000 ms and the options take 3000 ms, so they finish after the text.
		int duration = 1000;
		if (resp.getText() != null) {
			TextView npcRe = (TextView) findViewById(R.id.npcResponse);
			npcRe.setText(resp.getText());
			AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
			npcRe.startAnimation(fadeIn);
			fadeIn.setDuration(1000);
			duration = 3000;
		}

		ListView gridOptions = (ListView) findViewById(R.id.gridOptions);
		AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
		gridOptions.startAnimation(fadeIn);
		fadeIn.setDuration(duration);

		NpcOptionsAdapter options = new NpcOptionsAdapter(getApplicationContext(), resp.getOptions());
		gridOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, final View view, int position,
							long id) {
						// A position equal to the option count ends the talk. With three options,
						// positions 0 to 2 send that option's id and position 3 calls finish. A
						// null option list finishes on any click.
						if (resp.getOptions() == null || position == resp.getOptions().size()) {
							finish();
						} else {
							DHTalkOption option = resp.getOptions().get(position);
							DHTalkRequest req = new DHTalkRequest(npcId, option.getId());
							TalkTask task = new TalkTask(getApplicationContext(), getActivity());
							task.execute(DHMainActivity.mUser, req);
						}
					}
				});
		gridOptions.setAdapter(options);
	}

	/**
	 * Lets the anonymous click listener hand the outer activity to a new TalkTask.
	 */
	public TalkActivity getActivity() {
		return this;
	}
}
