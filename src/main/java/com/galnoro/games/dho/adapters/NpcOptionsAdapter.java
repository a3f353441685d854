/*
 * Supplies a dialogue list of NPC talk options followed by one extra end-of-talk row. Each
 * position below the option count maps to that option; the final position returns the "[END]"
 * marker as its item and shows "[END TALK]" in yellow. A null option list becomes empty, so only
 * the end row appears.
 */
package com.galnoro.games.dho.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnoro.games.dho.DHMainActivity;
import com.galnoro.games.dho.transport.DHTalkOption;

import java.util.ArrayList;
import java.util.List;

public class  NpcOptionsAdapter extends BaseAdapter {
	private Context mContext;
	private List<DHTalkOption> options;

	// Constructor
	public NpcOptionsAdapter(Context c, List<DHTalkOption> talkOptions) {
		mContext = c;
		options = talkOptions;
		if(options == null){
			options = new ArrayList<DHTalkOption>();
		}
	}

	public int getCount() {
		// Adds one row for the end-of-talk entry; for example, 3 options give 4 rows, and position
		// 3 is the end row.
		return options.size() + 1;
	}

	public Object getItem(int pos) {
		if(pos == options.size()){
			return "[END]";
		}
		return options.get(pos);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int pos, View convertView, ViewGroup parent) {
	
		// A new TextView is built on every call; convertView is not reused.
		TextView teTitle = new TextView(mContext);
		teTitle.setTextAppearance(mContext, android.R.style.TextAppearance_DeviceDefault_Medium);
		teTitle.setTextColor(Color.WHITE);
		// Converts 10dp into pixels so the padding looks the same at every screen density.
		int m10 = DHMainActivity.dpToPx(10);
		teTitle.setPadding(m10,m10,m10,m10);
		if(pos == options.size()){
			teTitle.setText("[END TALK]");
			teTitle.setTextColor(Color.YELLOW);
		}else{
			teTitle.setText(options.get(pos).getText());
		}
		return teTitle;
	}
}
