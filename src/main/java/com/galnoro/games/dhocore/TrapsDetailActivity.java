/*
 * Shows one trap and lets the user act on it, depending on whether it is deployed. onCreate reads
 * the extras sent by the traps list, loads the trap image from its trap and demon tags, and fills
 * a grid from the "pp" string list. The deployed flag decides what both buttons do. The drop
 * button sends "deploy" or "undeploy" through a DropDeployTask. The second button either repairs
 * an undeployed trap or, for a deployed one, moves the map to the trap's coordinates and closes
 * these screens.
 */
package com.galnoro.games.dhocore;

import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnoro.games.dho.DHMainActivity;
import com.galnoro.games.dho.R;
import com.galnoro.games.dho.task.DropDeployTask;
import com.galnoro.games.dho.tools.DHTool;
import com.galnoro.games.dho.transport.DHTalkResponse;

import java.util.ArrayList;

public class TrapsDetailActivity extends DHAct {

	String trapId;
	String trapName;
	String trapTag;
	private String demonTag;
	/**
	 * Read only from the "deployed" extra in onCreate, so the button images and actions chosen
	 * from it stay fixed while this screen is open.
	 */
	private boolean deployed;
	private double lat;
	private double lon;

	private String userTrapId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

		Bundle b = getIntent().getExtras();
		trapId = b.getString("trapId");
		// The user's own trap id, sent with every deploy, undeploy or repair request; trapId names
		// the trap type.
		userTrapId = b.getString("userTrapId");
		trapName = b.getString("trapName");
		trapTag = b.getString("trapTag");
		demonTag = b.getString("demonTag");
		deployed = b.getBoolean("deployed");
		lat = b.getDouble("lat");
		lon = b.getDouble("lon");

		setContentView(R.layout.activity_trapdetail);
		ImageView trapDet = (ImageView) findViewById(R.id.trapDetail);
		DHMainActivity.getMediaProvider().loadTrapDetail(trapTag, demonTag, trapDet);
		TextView trapDetName = (TextView) findViewById(R.id.trapName);
		trapDetName.setText(trapName);

		ArrayList<String> itemPP = b.getStringArrayList("pp");
		GridView ppGrid = (GridView) findViewById(R.id.gridPP);
		ppGrid.setAdapter(DHTool.preparePPAdapter(this, itemPP));

		final ImageView rep = (ImageView) findViewById(R.id.buttonRepair);
		final ImageView drop = (ImageView) findViewById(R.id.buttonDeploy);

		// Deployed traps get undeploy and show buttons, and undeployed ones get deploy and repair.
		// The click handlers below branch on the same flag, so each button's image matches its
		// action.
		if (deployed) {
			drop.setImageResource(R.drawable.undeploy);
			rep.setImageResource(R.drawable.show);
			DHTool.setHL(rep, R.drawable.show, R.drawable.show_h);
		} else {
			drop.setImageResource(R.drawable.deploy);
			rep.setImageResource(R.drawable.traps_detail_repair);
			DHTool.setHL(rep, R.drawable.traps_detail_repair, R.drawable.traps_detail_repair_h);
		}

		drop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The task receives this activity twice, plus the map activity held statically by
				// DHMainActivity.
				DropDeployTask task = new DropDeployTask(getActivity(),
						DHMainActivity.mapActivity, getActivity());

				if (deployed) {
					task.execute(DHMainActivity.mUser, "trap", "undeploy", userTrapId);
				} else {
					task.execute(DHMainActivity.mUser, "trap", "deploy", userTrapId);
				}
			}
		});

		// Swaps to the highlighted image on press and back on release, picking the pair that
		// matches the deployed state.
		drop.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (deployed) {
						drop.setImageResource(R.drawable.undeploy_h);
					} else {
						drop.setImageResource(R.drawable.deploy_h);
					}
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (deployed) {
						drop.setImageResource(R.drawable.undeploy);
					} else {
						drop.setImageResource(R.drawable.deploy);
					}
				}
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					if (deployed) {
						drop.setImageResource(R.drawable.undeploy_h);
					} else {
						drop.setImageResource(R.drawable.deploy_h);
					}
				}
				// Returning false leaves the event unconsumed, so the click listener above still
				// runs after the touch.
				return false;
			}
		});

		rep.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (deployed) {
					// Centres the map on the trap, then closes this screen and calls
					// DHMainActivity.finishTrapsAct.
					DHMainActivity.mapActivity.moveMap(lat, lon);
					finish();
					DHMainActivity.finishTrapsAct();
				} else {
					DropDeployTask task = new DropDeployTask(getActivity(),
							DHMainActivity.mapActivity, getActivity());
					task.execute(DHMainActivity.mUser, "trap", "repair", userTrapId);
				}
			}
		});
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void loadOptions() {

	}

	public void updateDialog(DHTalkResponse resp) {
	}

	public TrapsDetailActivity getActivity() {
		return this;
	}
}
