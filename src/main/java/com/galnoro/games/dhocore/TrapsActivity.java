/*
 * Lists the user's traps in a grid and opens a detail screen for the one tapped. onCreate stores
 * this activity in DHMainActivity.trapsActivity, wires the repair and undeploy buttons, and starts
 * a GetTrapsTask with just the user. Each button starts a GetTrapsTask with the user plus an
 * action word. displayTraps takes a DHUserTrapsResp and either closes the screen when there is
 * nothing to show or binds the traps to the grid. Each trap's fields are copied into extras whose
 * keys match the ones TrapsDetailActivity reads.
 */
package com.galnoro.games.dhocore;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.galnoro.games.dho.DHMainActivity;
import com.galnoro.games.dho.R;
import com.galnoro.games.dho.adapters.UserTrapsAdapter;
import com.galnoro.games.dho.task.GetTrapsTask;
import com.galnoro.games.dho.tools.DHTool;
import com.galnoro.games.dho.transport.DHTrapMeta;
import com.galnoro.games.dho.transport.DHUserTrap;
import com.galnoro.games.dho.transport.DHUserTrapsResp;

public class TrapsActivity extends DHAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_traps);

		// Publishes this instance through a static field on DHMainActivity, so code outside this
		// class can reach the open traps screen.
		DHMainActivity.trapsActivity = this;

		ImageView repair = (ImageView) findViewById(R.id.buttonRepair);
		DHTool.setHL(repair, R.drawable.traps_detail_repair, R.drawable.traps_detail_repair_h);

		repair.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				GetTrapsTask task = new GetTrapsTask(getApplicationContext(), getActivity());
				task.execute(DHMainActivity.mUser, "repair");
			}
		});

		// The view with id buttonDeploy is used here only as the undeploy action.
		ImageView undeploy = (ImageView) findViewById(R.id.buttonDeploy);
		DHTool.setHL(undeploy, R.drawable.undeploy, R.drawable.undeploy_h);
		undeploy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				GetTrapsTask task = new GetTrapsTask(getApplicationContext(), getActivity());
				// Same task as the initial load, with "undeploy" as a second argument in place of
				// "repair".
				task.execute(DHMainActivity.mUser, "undeploy");
			}
		});
		loadTraps();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void loadTraps() {
		GetTrapsTask task = new GetTrapsTask(getApplicationContext(), this);
		task.execute(DHMainActivity.mUser);
	}

	public void displayTraps(final DHUserTrapsResp resp) {
		// A null response or an empty trap list shows a hint toast and closes the screen, so the
		// grid is never shown empty.
		if (resp == null || resp.getTraps().size() == 0) {
			Toast toast = Toast.makeText(getApplicationContext(),
					"You have no traps yet. Talk with Tamis", Toast.LENGTH_SHORT);
			toast.show();
			finish();
			return;
		}
		GridView gridOptions = (GridView) findViewById(R.id.gridTraps);
		UserTrapsAdapter options = new UserTrapsAdapter(getApplicationContext(), resp.getTraps());
		gridOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, final View view, int position,
							long id) {
						Intent intent = new Intent(getActivity(), TrapsDetailActivity.class);
						Bundle b = new Bundle();
						// The position indexes the same list given to the adapter, so each tap
						// picks the trap shown in that cell.
						DHUserTrap uitem = resp.getTraps().get(position);
						DHTrapMeta trap = uitem.getTrap();
						b.putString("trapId", trap.getId());
						b.putString("trapName", trap.getName());
						b.putString("trapTag", trap.getTag());
						b.putString("demonTag", uitem.getDemonTag());
						b.putString("userTrapId", uitem.getId());
						b.putBoolean("deployed", uitem.isDeployed());
						// Coordinates arrive as strings and are parsed here, so they must be
						// numeric text; "51.5" becomes 51.5, and other text makes
						// Double.parseDouble throw.
						b.putDouble("lat", Double.parseDouble(uitem.getLat()));
						b.putDouble("lon", Double.parseDouble(uitem.getLon()));
						b.putStringArrayList("pp", uitem.getPp());

						intent.putExtras(b);
						startActivity(intent);
					}
				});
		gridOptions.setAdapter(options);
	}

	public TrapsActivity getActivity() {
		return this;
	}
}
