/*
 * Shows a list of videos and opens the chosen one in whatever app handles its URL. onCreate starts
 * a GetVideoTask that is given this activity. fillData takes the resulting DHVideoResp and builds
 * the list rows through prepareVideoAdapter. Tapping a row sends an ACTION_VIEW intent for that
 * video's URL, pauses the game music and closes this screen.
 */
package com.galnoro.games.dhocore;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.galnoro.games.dho.DHMainActivity;
import com.galnoro.games.dho.R;
import com.galnoro.games.dho.task.GetVideoTask;
import com.galnoro.games.dho.transport.DHVideo;
import com.galnoro.games.dho.transport.DHVideoResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoActivity extends DHAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_video);
		loadData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private void loadData() {
		GetVideoTask task = new GetVideoTask(getApplicationContext(), this);
		task.execute();
	}

	public VideoActivity getActivity() {
		return this;
	}

	public void fillData(DHVideoResp result) {
		final DHVideo[] items = result.getItems();
		ListView videos = (ListView) findViewById(R.id.listLog);
		videos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					// The position matches the index in items, because the adapter builds its rows
					// from the same array in order.
					public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
						String url = items[position].getUrl();
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						
						getActivity().startActivity(intent);
						// Music is paused and this screen finished once the viewer has been
						// launched, so returning skips the list.
						DHMainActivity.pauseMusic();
						finish();
					}
				});

		ListAdapter ada = prepareVideoAdapter(getApplicationContext(), items);
		videos.setAdapter(ada);
	}

	/**
	 * Each video becomes one row whose name fills R.id.value and whose info fills R.id.key in the
	 * pprev_layout row. A null array gives an adapter with no rows, so no click can index it.
	 */
	public static ListAdapter prepareVideoAdapter(Context context, DHVideo[] logs) {
		String[] from = { "v", "k" };
		int[] to = { R.id.value, R.id.key };

		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		if (logs != null) {
			for (DHVideo item : logs) {
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("v", item.getName());
				hm.put("k", item.getInfo());
				data.add(hm);
			}
		}
		SimpleAdapter ada = new SimpleAdapter(context, data, R.layout.pprev_layout, from, to);
		return ada;
	}
}
