/*
 * Full-screen search screen where typing more than two characters, different from the last query
 * sent, starts a FindOnMapTask for the current user. fillData then shows the returned log entries
 * in a list that stays hidden until results arrive. Tapping an entry closes this screen and moves
 * the main map to that entry's coordinates.
 */
package com.galnoro.games.dhocore;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.galnoro.games.dho.DHMainActivity;
import com.galnoro.games.dho.R;
import com.galnoro.games.dho.task.FindOnMapTask;
import com.galnoro.games.dho.transport.DHLogResp;
import com.galnoro.games.dho.transport.DHUserLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FindMapActivity extends DHAct {

	/**
	 * The last query passed to find; text that still equals it does not start another search.
	 */
	String lastQuery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_find);

		ListView results = (ListView) findViewById(R.id.listLog);
		results.setVisibility(View.INVISIBLE);

		EditText findE = (EditText) findViewById(R.id.editFind);
		findE.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

				String query = s.toString();
				// Example: typing "ab" sends nothing, "abc" sends one search, and a text event
				// that leaves "abc" unchanged is skipped because lastQuery already equals it.
				if (query.length() > 2 && !query.equals(lastQuery)) {
					find(query);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private void find(String what) {
		// Recorded before the task runs, so the same text is not searched twice even while a
		// request is pending.
		lastQuery = what;
		FindOnMapTask task = new FindOnMapTask(getApplicationContext(), this);
		task.execute(DHMainActivity.mUser, what);
	}

	public FindMapActivity getActivity() {
		return this;
	}

	public void fillData(DHLogResp result) {
		final DHUserLog[] items = result.getItems();
		ListView results = (ListView) findViewById(R.id.listLog);
		results.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// pos indexes the same items array the adapter was built from, so the tapped row
				// and its coordinates match.
				double lat = items[pos].getLat();
				double lon = items[pos].getLon();
				FindMapActivity.this.finish();
				DHMainActivity.msg("Locating on map",
						FindMapActivity.this.getApplicationContext());
				DHMainActivity.mapActivity.moveMap(lat, lon);

			}
		});
		ListAdapter ada = prepareLogAdapter(getApplicationContext(), items);
		results.setAdapter(ada);
		results.setVisibility(View.VISIBLE);
	}

	/**
	 * Maps each entry to a pprev_layout row, with the name in the value view and the info in the
	 * key view; a null array yields an empty adapter.
	 */
	public static ListAdapter prepareLogAdapter(Context c, DHUserLog[] logs) {
		String[] from = new String[] { "v", "i" };
		int[] to = new int[] { R.id.value, R.id.key };
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		if (logs != null) {
			for (DHUserLog sk : logs) {
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("v", sk.getName());

				hm.put("i", sk.getInfo());
				data.add(hm);
			}
		}
		SimpleAdapter ada = new SimpleAdapter(c, data, R.layout.pprev_layout,
				from, to);
		return ada;

	}

}
