/*
 * Runs a private conversation with one other player, identified by the userToken passed in from
 * MsgActivity. onCreate reads the extras and sets up the locate, send and give-cash buttons. It
 * then loads the chat through a GetSendPMsgTask bound to that token, and the timer repeats the
 * load. fillData redraws the history and sets the friend button's icon, caption and action from
 * three flags in the response. Friend, cash and exorcise actions are sent as FastTask POSTs
 * carrying userToken and one more value. displayItems fills a grid of user items that opens
 * ItemsDetailActivity.
 */
package com.galnoro.games.dhocore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnoro.games.dho.DHMainActivity;
import com.galnoro.games.dho.R;
import com.galnoro.games.dho.adapters.UserItemsAdapter;
import com.galnoro.games.dho.task.FastTask;
import com.galnoro.games.dho.task.GetSendPMsgTask;
import com.galnoro.games.dho.tools.DHTool;
import com.galnoro.games.dho.transport.DHItemMeta;
import com.galnoro.games.dho.transport.DHMsgResp;
import com.galnoro.games.dho.transport.DHResult;
import com.galnoro.games.dho.transport.DHUserItem;
import com.galnoro.games.dho.transport.DHUserItemsResp;

import java.util.ArrayList;

public class PMsgActivity extends DHAct {
	
	String userName;
	String userToken;
	double userLat = 0;
	double userLon = 0;
	private DHMsgResp lastResp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_pmsg);

		// userName and userToken are read once here and reused by every later send, timer load and
		// friend action.
		Bundle b = getIntent().getExtras();
		userName = b.getString("userName");
		userToken = b.getString("userToken");
		final double lat = b.getDouble("lat");
		final double lon = b.getDouble("lon");
		
		ImageView show = (ImageView)findViewById(R.id.usershow);
		// A latitude other than zero is taken as a known position. Missing extras read as 0, and
		// in that case the locate button is hidden.
		if(lat != 0) {
			show.setVisibility(View.VISIBLE);
			show.setOnClickListener(new View.OnClickListener() {

			      @Override
			      public void onClick(View v) {
					 // Closes this chat and the message list held in DHMainActivity.msgActivity,
					 // then has the map activity move to the coordinates captured above.
					 finish();
					 DHMainActivity.msgActivity.finish();
					 DHMainActivity.msg("Locating player on map", getApplicationContext());
					  DHMainActivity.mapActivity.moveMap(lat, lon);
			      }

			    });
		} else {
			show.setVisibility(View.INVISIBLE);
		}

		TextView chatName = (TextView)findViewById(R.id.chatName);
		chatName.setText(userName);
		
		ImageView say = (ImageView) findViewById(R.id.say);
		say.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText edit = (EditText)findViewById(R.id.editShout);
				String text = edit.getText().toString();
				GetSendPMsgTask task = new GetSendPMsgTask(getApplicationContext(), getActivity(), userToken);
				task.execute(DHMainActivity.mUser, text);
			}});
		DHTool.setHL(say, R.drawable.say, R.drawable.say_h);
		
		ImageView cash = (ImageView) findViewById(R.id.giveCash);
		cash.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View view) {

				  // A fresh input is made per click. TYPE_CLASS_NUMBER only brings up a digit
				  // keyboard, so an empty field still sends an empty amount string.
				  final EditText input = new EditText(getActivity());
				  input.setText("");
				  input.setInputType(InputType.TYPE_CLASS_NUMBER);
				  new AlertDialog.Builder(getActivity())
			        .setTitle("Send cash to " + userName)
			        .setMessage("Please give the amount of cash")
			        .setView(input)
			        .setPositiveButton("Send cash", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int whichButton) {
			                Editable value = input.getText();
							// Passes the path template, POST, then userToken and the typed amount.
							// The callback calls msg only when the result is non-null and carries
							// a message.
							FastTask fast = new FastTask(getActivity(), DHMainActivity.mUser, "{login}/{token}/givecash/{token}/{amount}", "POST", userToken, value.toString()) {
							@Override protected void callback(DHResult result) {
								if (result != null && result.isMsg())	{
									msg(result.getMsg());
								}
							}
							};
							fast.execute();
			            }
			        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int whichButton) {
			                // Canceled.
			            }
			        }).show();

			  }});
		DHTool.setHL(cash, R.drawable.givecash, R.drawable.givecash_h);
		
		loadData();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	  
	  /**
	   * Fetches with only the user. The send button also passes the typed text, and both go
	   * through a task bound to userToken.
	   */
	  private void loadData() {
		  GetSendPMsgTask task = new GetSendPMsgTask(getApplicationContext(), this, userToken);
		  task.execute(DHMainActivity.mUser);
	  } 
	  
	  /**
	   * A click looks up resp.getItems() at the same position the adapter was built from. It
	   * passes the item and user-item ids, the name, the tag and the pp list to
	   * ItemsDetailActivity.
	   */
	  public void displayItems(DHUserItemsResp resp) {
		  GridView gridOptions = (GridView) findViewById(R.id.gridItems);
		  UserItemsAdapter options = new UserItemsAdapter(getApplicationContext(), resp.getItems());
		  gridOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		      public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		    	  Intent intent = new Intent(getActivity(), ItemsDetailActivity.class);
		    	  Bundle b = new Bundle();
		    	  DHUserItem uitem = resp.getItems().get(pos);
		    	  DHItemMeta item = uitem.getItem();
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

	  public PMsgActivity getActivity() {
	    return this;
	  }

	  /**
	   * Tapping a history row closes both chat screens and moves the map to that row's
	   * coordinates, read from pairs. Row 2 uses name items[4], lat gps[4] and lon gps[5].
	   */
	  public void fillData(DHMsgResp result, boolean clearEdit) {
	    lastResp = result;
		ArrayList<String> items = result.getItems();
	    ListView shoutbox = (ListView) findViewById(R.id.listShoutbox);
	    ListAdapter ada = DHTool.preparePPAdapter(this, items);
	    final ArrayList<Double> gps = result.getGps();
	    
	    shoutbox.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	      @Override
	      public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
	    	  double lat = gps.get(2*pos);
	    	  double lon = gps.get(2*pos+1);
	    	  String name = items.get(2*pos);
	    	  finish();
	    	  DHMainActivity.msgActivity.finish();
	    	  DHMainActivity.msg("Locating " + name + " on map", getApplicationContext());
	    	  DHMainActivity.mapActivity.moveMap(lat, lon);
	      }

	    });
	    
	    shoutbox.setAdapter(ada);
	    
	    EditText edit = (EditText)findViewById(R.id.editShout);
	    if(clearEdit) {
	    	edit.setText("");
	    }
	    
	    // The button starts in the add-friend state, and three checks follow in order, each
	    // overriding the last. So youInvited beats heInvited, which beats isFriend. For example,
	    // isFriend and heInvited both true show the accept icon and "Would like be your friend."
	    ImageView inv = (ImageView)findViewById(R.id.friend);
	    String info = "not a friend";
	    inv.setImageResource(R.drawable.addfriend);
	    DHTool.setHL(inv, R.drawable.addfriend, R.drawable.addfriend_h);
	    if(result.isFriend()) {
	    	info = "You are friends";
		    inv.setImageResource(R.drawable.remove);
		    DHTool.setHL(inv, R.drawable.remove, R.drawable.remove_h);
	    }
	    if(result.heInvited()) {
	    	info = "Would like be your friend.";	
	    	inv.setImageResource(R.drawable.accept);
	    	DHTool.setHL(inv, R.drawable.accept, R.drawable.accept_h);
	    }
	    if(result.youInvited()) {
	    	info = "Invitation has been sent";
	    	inv.setImageResource(R.drawable.decline);
	    	DHTool.setHL(inv, R.drawable.decline, R.drawable.decline_h);
	    }
	    // Touches reset the timer and return false, so the list still scrolls and handles clicks.
	    shoutbox.setOnTouchListener(new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	           resetTimer();
	            return false;
	        }
	    });
	    
		TextView userInfo = (TextView)findViewById(R.id.userInfo);
		userInfo.setText(info);
		// The listener is replaced on each fillData, so it reads the latest result. A friend with
		// no pending invite gets a confirmation dialog, then remove. Otherwise heInvited alone
		// gives accept, youInvited gives remove, and no flags give invite. For example, not a
		// friend with heInvited true and youInvited false sends accept.
		inv.setOnClickListener(new View.OnClickListener() {

		      @Override
		      public void onClick(View v) {
		    	  String action = "invite";
		    	  if(result.isFriend() && !result.heInvited() && !result.youInvited()) {
		    			  new AlertDialog.Builder(getActivity())
		    			    .setIcon(android.R.drawable.ic_dialog_alert)
		    			    .setTitle("Confirm")
		    			    .setMessage("Are you sure you want to remove this player from your frieds list?")
		    			    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		    			        @Override
		    			        public void onClick(DialogInterface dialog, int which) {
		    			        				FastTask fast = new FastTask(getActivity(), DHMainActivity.mUser, "{login}/{token}/friend/{token}/{action}", "POST", userToken, "remove") {
		    											@Override protected void callback(DHResult result) {
		    												if (result != null && result.isMsg())	{
		    													msg(result.getMsg());
		    												}
		    											}
		    										};
		    							fast.execute();
		    			        }
		    			    }).setNegativeButton("No", null).show();
		    	  } else {
			    	  if(result.heInvited() && !result.youInvited()) {
			    		  action = "accept";
			    	  } else if(result.youInvited()) {
			    		  action = "remove";
			    	  }
						FastTask fast = new FastTask(getActivity(), DHMainActivity.mUser, "{login}/{token}/friend/{token}/{action}", "POST", userToken, action) {
										@Override protected void callback(DHResult result) {
											if (result != null && result.isMsg())	{
												msg(result.getMsg());
											}
										}
									};
						fast.execute();
		    	  }
		    }});
		
	    ImageView exo = (ImageView)findViewById(R.id.exorcise);
	    DHTool.setHL(exo, R.drawable.exorcise, R.drawable.exorcise_h);
	    // Sends the exorcise action at once, with no confirmation, unlike friend removal.
	    exo.setOnClickListener(new View.OnClickListener() {

		      @Override
		      public void onClick(View v) {
					FastTask fast = new FastTask(getActivity(), DHMainActivity.mUser, "{login}/{token}/friend/{token}/{action}", "POST", userToken, "exorcise") {
									@Override protected void callback(DHResult result) {
										if (result != null && result.isMsg())	{
											msg(result.getMsg());
										}
									}
								};
					fast.execute();
				  }});
	  }
	  
		/**
		 * Answers true to the base class's timer query. onTimer repeats loadData's fetch for the
		 * same userToken.
		 */
		@Override
		protected boolean isTimer() {
			return true;
		}   
		
		@Override
		protected void onTimer() {
		    GetSendPMsgTask task = new GetSendPMsgTask(getApplicationContext(), getActivity(), userToken);
		    task.execute(DHMainActivity.mUser);
		}	  

}
