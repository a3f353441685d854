/*
 * Full-screen inventory screen that registers itself in DHMainActivity.itemsActivity and starts a
 * GetItemsTask for the current user. displayItems then fills a grid with the returned items. A
 * null or empty response shows a toast and closes the screen, and tapping a grid cell opens
 * ItemsDetailActivity with that item's ids, name, tag and pp list in the intent extras.
 */
package com.galnoro.games.dhocore;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.Toast;

import com.galnoro.games.dho.DHMainActivity;
import com.galnoro.games.dho.R;
import com.galnoro.games.dho.adapters.UserItemsAdapter;
import com.galnoro.games.dho.task.GetItemsTask;
import com.galnoro.games.dho.transport.DHItemMeta;
import com.galnoro.games.dho.transport.DHUserItem;
import com.galnoro.games.dho.transport.DHUserItemsResp;

public class ItemsActivity extends DHAct {
	String npcName, npcId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_items);
		DHMainActivity.itemsActivity = this;
		loadItems();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void loadItems() {
		GetItemsTask task = new GetItemsTask(getApplicationContext(), this);
		task.execute(DHMainActivity.mUser);
	}

	public void displayItems(final DHUserItemsResp resp) {

		// The null check comes first, so getItems is only called on a non-null response; the
		// return after finish stops the grid setup.
		if (resp == null || resp.getItems().size() == 0) {
			Toast toast = Toast
					.makeText(getApplicationContext(),
							"You have no items yet. Talk with Tamis", Toast.LENGTH_SHORT);
			toast.show();
			finish();
			return;
		}

		GridView gridOptions = (GridView) findViewById(R.id.gridItems);
		UserItemsAdapter options = new UserItemsAdapter(getApplicationContext(),
				resp.getItems());
		gridOptions.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

				Intent intent = new Intent(getActivity(),
						ItemsDetailActivity.class);
				Bundle b = new Bundle();
				// pos indexes resp.getItems(), the same list the adapter was built from, so the
				// tapped cell and the bundled item match.
				final DHUserItem uitem = resp.getItems().get(pos);
				final DHItemMeta item = uitem.getItem();
				// These extras keys are the ones ItemsDetailActivity reads in its onCreate.
				b.putString("itemId", item.getId());
				b.putString("userItemId", uitem.getId());
				b.putString("itemName", item.getName());
				b.putString("itemTag", item.getTag());
				b.putStringArrayList("pp", uitem.getPp());
				intent.putExtras(b);

				startActivity(intent);

			}
		});
		gridOptions.setAdapter(options);

	}

	public ItemsActivity getActivity() {
		return this;
	}

}
