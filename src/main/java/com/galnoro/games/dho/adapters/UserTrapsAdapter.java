/*
 * Supplies views for the user's traps, one cell per DHUserTrap in list order. Each cell stacks a
 * framed thumbnail, the trap's name and a coloured status line. The thumbnail is chosen from both
 * the trap's tag and the demon tag held by the user trap. A null list is replaced by an empty one,
 * so the adapter then shows nothing.
 */
package com.galnoro.games.dho.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.galnoro.games.dho.DHMainActivity;
import com.galnoro.games.dho.R;
import com.galnoro.games.dho.transport.DHTrapMeta;
import com.galnoro.games.dho.transport.DHUserTrap;

import java.util.ArrayList;
import java.util.List;

public class UserTrapsAdapter extends BaseAdapter {
	private Context mContext;
	private List<DHUserTrap> traps;

	// Constructor
	public UserTrapsAdapter(Context c, List<DHUserTrap> userTraps) {
		mContext = c;
		traps = userTraps;
		if(traps == null){
			traps = new ArrayList<DHUserTrap>();
		}
	}

	public int getCount() {
		return traps.size();
	}

	public Object getItem(int pos) {
		return traps.get(pos);
	}

	public long getItemId(int position) {
		return position;
	}
	
	
	public View getView(int pos, View convertView, ViewGroup parent) { 
		
		DHUserTrap trap = traps.get(pos);
		
		// The trap metadata gives the tag and name, while the user trap itself holds the per-user
		// state that the status line reads.
		DHTrapMeta currItem = trap.getTrap(); 
		
		
		
		LinearLayout layIn = new LinearLayout(mContext); 
		layIn.setOrientation(LinearLayout.VERTICAL);
		layIn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		layIn.setGravity(Gravity.CENTER); 
		layIn.setBackgroundResource(R.drawable.traps_list_image);
		
		
		ImageView img = new ImageView(mContext);
		// The demon tag is passed along with the trap tag, so the thumbnail depends on the trap's
		// occupant as well as its type.
		DHMainActivity.getMediaProvider().loadTrapThumb(currItem.getTag(), trap.getDemonTag(), img);
		layIn.addView(img);
		
		
		TextView t = new TextView(mContext);
		t.setGravity(Gravity.CENTER); 
		t.setText(currItem.getName());
		
		
		int m6 = DHMainActivity.dpToPx(6);
		
		LinearLayout lay = new LinearLayout(mContext); 
		lay.setGravity(Gravity.CENTER); 
		lay.setOrientation(LinearLayout.VERTICAL);
		
		lay.addView(layIn);
		lay.addView(t);
		
		TextView t1 = new TextView(mContext);
		t1.setTextAppearance(mContext, android.R.style.TextAppearance_DeviceDefault_Small);
		t1.setGravity(Gravity.CENTER); 
		// This initial text is always replaced by one of the three branches below.
		t1.setText("Ready");
		
		// Occupancy outranks deployment: a trap holding a demon shows "Occupied" in red even if it
		// is also deployed. Otherwise a deployed trap shows "Deployed" in yellow, and any other
		// trap shows "Ready to deploy" in green.
		if(trap.isDemon()){
			t1.setText("Occupied");
			t1.setTextColor(Color.RED);
		}else{
			if(trap.isDeployed()){
				t1.setText("Deployed");
				t1.setTextColor(Color.YELLOW);
			}else{
				t1.setText("Ready to deploy");
				t1.setTextColor(Color.GREEN);
			}
		}
		
		lay.setPadding(m6, m6, m6, m6);
		// The status line is added last, so it sits below the name.
		lay.addView(t1);
		return lay;
	}
}
