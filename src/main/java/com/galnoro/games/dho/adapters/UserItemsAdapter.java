/*
 * Supplies views for the user's owned items, one cell per DHUserItem in list order. Each cell
 * stacks a framed thumbnail above the item's name. The thumbnail is loaded by the item's tag
 * through the shared media provider, which fills the ImageView. A null list is replaced by an
 * empty one, so the adapter then shows nothing.
 */
package com.galnoro.games.dho.adapters;

import android.content.Context;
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
import com.galnoro.games.dho.transport.DHItemMeta;
import com.galnoro.games.dho.transport.DHUserItem;

import java.util.ArrayList;
import java.util.List;

public class UserItemsAdapter extends BaseAdapter {
	private Context mContext;
	private List<DHUserItem> items;

	// Constructor
	public UserItemsAdapter(Context c, List<DHUserItem> userItems) {
		mContext = c;
		items = userItems;
		if(items == null){
			items = new ArrayList<DHUserItem>();
		}
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int pos) {
		return items.get(pos);
	}

	public long getItemId(int position) {
		return position;
	}
	
	
	public View getView(int pos, View convertView, ViewGroup parent) { 
		// Only the item metadata is used to draw the cell: its tag picks the thumbnail and its
		// name is the caption.
		DHItemMeta currItem = items.get(pos).getItem(); 
		
		// The inner layout carries the frame background, so only the thumbnail is framed and the
		// name sits outside it.
		LinearLayout layIn = new LinearLayout(mContext); 
		layIn.setOrientation(LinearLayout.VERTICAL);
		layIn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		layIn.setGravity(Gravity.CENTER); 
		layIn.setBackgroundResource(R.drawable.traps_list_image);
		
		
		ImageView img = new ImageView(mContext);
		DHMainActivity.getMediaProvider().loadItemThumb(currItem.getTag(), img); 
		layIn.addView(img);
		
		 
		
		TextView t = new TextView(mContext);
		t.setGravity(Gravity.CENTER); 
		t.setText(currItem.getName());
		
		
		int m6 = DHMainActivity.dpToPx(6);
		
		// The outer layout stacks the framed thumbnail above the name and is the view returned for
		// the cell.
		LinearLayout lay = new LinearLayout(mContext); 
		lay.setGravity(Gravity.CENTER); 
		lay.setOrientation(LinearLayout.VERTICAL);
		
		lay.addView(layIn);
		lay.addView(t);
		
		
		// Pads the outer layout by 6dp converted to pixels, spacing each cell from its neighbours.
		lay.setPadding(m6, m6, m6, m6);
		return lay;
	}
}
