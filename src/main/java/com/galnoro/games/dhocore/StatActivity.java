/*
 * Shows the player's stats: level, rank, cash and other counters, a skills list and an experience
 * bar. loadStats starts a GetStatTask with this activity, both on create and on each resume.
 * displayStats writes a DHUser into the views and then positions the experience marker.
 * prepareSkillsAdapter is a static helper that turns skills into key/value rows.
 */
package com.galnoro.games.dhocore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galnoro.games.dho.DHMainActivity;
import com.galnoro.games.dho.PremiumActivity;
import com.galnoro.games.dho.R;
import com.galnoro.games.dho.task.GetStatTask;
import com.galnoro.games.dho.tools.DHTool;
import com.galnoro.games.dho.transport.DHUser;
import com.galnoro.games.dho.transport.DHUserSkill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StatActivity extends DHAct {

	private String expInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_stat);

		loadStats();
		
		ImageView expBar = (ImageView)findViewById(R.id.expBar);
		expBar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows whatever the last successful updateExpBar wrote to expInfo.
				Toast toast = Toast.makeText(getApplicationContext(), "Your experience points: " + expInfo, Toast.LENGTH_SHORT);
				toast.show();
			}
		});
		Button pre = (Button)findViewById(R.id.premium);
		pre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PremiumActivity.class);
				startActivity(intent);
			}

		});
}
	
	protected Context getActivity() {
		return this;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.stat, menu);
		return true;
	}
	
	/**
	 * Slides expBall along the bar by the share of the next level's experience already gained:
	 * margin = 225 * exp / next, in dp, passed through DHMainActivity.dpToPx. For example, exp 150
	 * with next 300 gives factor 0.5, and 112.5 truncates to a margin of 112. A parse failure is
	 * swallowed and leaves the bar and expInfo as they were.
	 */
	protected void updateExpBar(DHUser dhu) {
		try {
			ImageView expBall = (ImageView)findViewById(R.id.expBall);
			RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams)expBall.getLayoutParams();
			int next = DHTool.getNextLevelExp(Integer.parseInt(dhu.getLevel()));
			double factor = (Double.parseDouble(dhu.getExp()))/next;
			int mar = (int)(225*factor);
			para.setMargins(DHMainActivity.dpToPx(mar), 0, 0, 0);
			expBall.setLayoutParams(para);
			expInfo = dhu.getExp() + " / " + next;
		} catch(Exception e) {
		}
	}
	
	/**
	 * Runs on each return to the screen, including right after onCreate, so the stats are fetched
	 * again whenever the activity resumes.
	 */
	protected void onResume() {
		super.onResume();
		loadStats();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed and does nothing.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void loadStats() {
		GetStatTask task = new GetStatTask(getApplicationContext(), this);
		task.execute(DHMainActivity.mUser); 
	}
	
	public void displayStats(DHUser result) {
		TextView level = (TextView)findViewById(R.id.statLevelValue);
		level.setText(result.getLevel());
		TextView rank = (TextView)findViewById(R.id.statRank);
		rank.setText(result.getRank());
		TextView welcome = (TextView)findViewById(R.id.statWelcome);
		welcome.setText("Welcome, " + result.getName());
		TextView cash = (TextView)findViewById(R.id.statCashValue);
		cash.setText(": " + result.getCash());
		TextView possession = (TextView)findViewById(R.id.statPossValue);
		possession.setText(": " + result.getPossesion());
		TextView nrDemons = (TextView)findViewById(R.id.statNrDemonsValue);
		nrDemons.setText(": " + result.getNrDemons());
		TextView travelCost = (TextView)findViewById(R.id.statTravelCostValue);
		travelCost.setText(": " + result.getTravelCost());
		ListView listSkills = (ListView)findViewById(R.id.listSkills);
		ListAdapter ada = prepareSkillsAdapter(getApplicationContext(), result.getSkills());
		listSkills.setAdapter(ada);
		updateExpBar(result);
	    }

	
	/**
	 * Each skill becomes one map with its name under k and its value under v, bound to R.id.key
	 * and R.id.value of skills_layout. A null array yields an adapter with no rows.
	 */
	public static ListAdapter prepareSkillsAdapter(Context c, DHUserSkill[] skills) {
		String from[] = new String[] { "k", "v" };
		int to[] = new int[] { R.id.key, R.id.value };
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		if (skills != null) {
			for (DHUserSkill sk : skills) {
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("k", sk.getName());
				hm.put("v", sk.getValue());
				data.add(hm);
			}
	}
		SimpleAdapter ada = new SimpleAdapter(c, data, R.layout.skills_layout, from, to);

		return ada;
	}

}
