/*
 * Full-screen detail view for one item, built entirely from the extras sent by ItemsActivity: it
 * shows the item's large image, its name and a grid of its pp strings. Two buttons each start a
 * DropDeployTask for the current user with the user item id, one with the action drop and one with
 * use. The drop button swaps to a highlighted image while pressed.
 */
package com.galnoro.games.dhocore;

import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnoro.games.dho.DHMainActivity;
import com.galnoro.games.dho.R;
import com.galnoro.games.dho.task.DropDeployTask;
import com.galnoro.games.dho.tools.DHTool;
import com.galnoro.games.dho.transport.DHTalkResponse;

import java.util.ArrayList;

public class ItemsDetailActivity extends DHAct {
	String itemId, itemName,itemTag;
	private String userItemId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Requires an intent with extras holding the keys set by ItemsActivity; getExtras returns
		// null when there are none.
		Bundle b = getIntent().getExtras();

		itemId = b.getString("itemId");
		// userItemId, not itemId, is what both button tasks send.
		userItemId = b.getString("userItemId");
		itemName = b.getString("itemName");
		itemTag = b.getString("itemTag");
		setContentView(R.layout.activity_itemdetail);
		
		ImageView itemDet = (ImageView) findViewById(R.id.itemDetail);

		DHMainActivity.getMediaProvider().loadItemDetail(itemTag,itemDet);
		
		TextView itemDetName = (TextView) findViewById(R.id.iName);
		itemDetName.setText(itemName);

		ArrayList<String> itemPP = b.getStringArrayList("pp");
		GridView ppGrid = (GridView) findViewById(R.id.gridPP);
		ppGrid.setAdapter(DHTool.preparePPAdapter(this,itemPP));

		final ImageView drop = (ImageView) findViewById(R.id.buttonDeploy);
		drop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The task gets this activity twice along with the map activity, and both buttons
				// build it the same way except for the action string.
				DropDeployTask task = new DropDeployTask(getActivity(),
						DHMainActivity.mapActivity,getActivity());
				task.execute(DHMainActivity.mUser, "item", "drop",userItemId);

			}

		});
		// Returning false leaves the event unconsumed, so the click listener above still fires on
		// release.
		drop.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					drop.setImageResource(R.drawable.drop_h);
				if (event.getAction() == MotionEvent.ACTION_UP)
					drop.setImageResource(R.drawable.drop);
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
					drop.setImageResource(R.drawable.drop);
				return false;
			}

		});

		final ImageView use = (ImageView) findViewById(R.id.buttonUse);
		// The use button gets its pressed highlight from DHTool.setHL instead of a touch listener
		// written here.
		DHTool.setHL(use,R.drawable.use,R.drawable.use_h);
		use.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				DropDeployTask task = new DropDeployTask(getActivity(),
						DHMainActivity.mapActivity,getActivity());
				task.execute(DHMainActivity.mUser, "item", "use",userItemId);

			}

		});

	}

	@Override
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

	public ItemsDetailActivity getActivity() {
		return this;
	}

}
