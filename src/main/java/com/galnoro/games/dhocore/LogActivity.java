/*
 * Full-screen event log screen that starts a GetLogTask for the current user on creation. fillData
 * fills two lists from one response: log entries and tips. Tapping a log entry closes the screen
 * and moves the main map to its coordinates, while tapping a tip closes it and puts a marker at
 * the tip's position instead. Each list gets its own SimpleAdapter from the static helpers below.
 */
package com.galnoro.games.dhocore;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.galnoro.games.dho.DHMainActivity;
import com.galnoro.games.dho.R;
import com.galnoro.games.dho.task.GetLogTask;
import com.galnoro.games.dho.transport.DHLogResp;
import com.galnoro.games.dho.transport.DHUserLog;
import com.galnoro.games.dho.transport.DHUserTips;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogActivity extends DHAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_log);
		loadData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private void loadData() {
		GetLogTask task = new GetLogTask(getApplicationContext(), this);
		task.execute(DHMainActivity.mUser);
	}

	public LogActivity getActivity() {
		return this;
	}

	public void fillData(DHLogResp result) {
		// items and mitems are final so the click listeners can index them by row position,
		// matching the adapters built from the same arrays.
		final DHUserLog[] items = result.getItems();
		ListView log = (ListView) findViewById(R.id.listLog);
		log.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				double lat = items[pos].getLat();
				double lon = items[pos].getLon();
				LogActivity.this.finish();
				DHMainActivity.msg("Locating event  on map",
						LogActivity.this.getApplicationContext());
				DHMainActivity.mapActivity.moveMap(lat, lon);

			}
		});
		ListAdapter ada = prepareLogAdapter(getApplicationContext(), items);
		log.setAdapter(ada);

		ListView tips = (ListView) findViewById(R.id.listTips);
		final DHUserTips[] mitems = result.getMitems();
		tips.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				double lat = mitems[pos].getLat();
				double lon = mitems[pos].getLon();
				LogActivity.this.finish();
				DHMainActivity.msg("Marking location on map",
						LogActivity.this.getApplicationContext());
				// Tips call putMarker where log entries call moveMap.
				DHMainActivity.mapActivity.putMarker(lat, lon);

			}
		});
		// ada is reused for the tip adapter because the log list already holds its own reference.
		ada = prepareTipAdapter(getApplicationContext(), mitems);
		tips.setAdapter(ada);

	}

	/**
	 * Unlike the FindMapActivity version, each row is a single text in log_layout with type and
	 * name joined by a space, so type "found" and name "Key" give "found Key".
	 */
	public static ListAdapter prepareLogAdapter(Context c, DHUserLog[] logs) {
		String[] from = new String[] { "v" };
		int[] to = new int[] { R.id.value };
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		if (logs != null) {
			for (DHUserLog sk : logs) {
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("v", sk.getType() + " " + sk.getName());

				data.add(hm);
			}
		}
		SimpleAdapter ada = new SimpleAdapter(c, data, R.layout.log_layout,
				from, to);
		return ada;

	}

	/**
	 * Tip rows use pprev_layout with the name in the value view and the info in the key view under
	 * map key "k"; a null array gives an empty list.
	 */
	public static ListAdapter prepareTipAdapter(Context c, DHUserTips[] logs) {
		String[] from = new String[] { "v", "k" };
		int[] to = new int[] { R.id.value, R.id.key };
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		if (logs != null) {
			for (DHUserTips sk : logs) {
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("v", sk.getName());

				hm.put("k", sk.getInfo());
				data.add(hm);
			}
		}
		SimpleAdapter ada = new SimpleAdapter(c, data, R.layout.pprev_layout,
				from, to);
		return ada;

	}

}
