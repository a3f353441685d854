/*
 * Shows the public shout list and the player's private conversations, both built from one
 * DHMsgResp. onCreate registers this activity in DHMainActivity.msgActivity, wires the send button
 * and starts a GetSendMsgTask. The same task runs again on each timer tick and on each send, with
 * the typed text as a second argument. fillData rebuilds both lists, the tip and all click
 * handlers. Tapping another player opens PMsgActivity for them.
 */
package com.galnoro.games.dhocore;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnoro.games.dho.DHMainActivity;
import com.galnoro.games.dho.PremiumActivity;
import com.galnoro.games.dho.R;
import com.galnoro.games.dho.task.GetSendMsgTask;
import com.galnoro.games.dho.tools.DHTool;
import com.galnoro.games.dho.transport.DHMsgResp;

import java.util.ArrayList;

public class MsgActivity extends DHAct {
	
	String npcId;
	String npcName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, so the window setup comes
		// ahead of the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_msg);

		// Held statically so PMsgActivity can finish this screen when it jumps to the map.
		DHMainActivity.msgActivity = this;

		ImageView say = (ImageView) findViewById(R.id.btnSay);
		say.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText edit = (EditText)findViewById(R.id.editShout);
				String text = edit.getText().toString();
				// getActivity() is needed because inside the anonymous listener this is the
				// listener, not the activity. An empty field is still sent, as an empty string.
				GetSendMsgTask task = new GetSendMsgTask(getApplicationContext(), getActivity());
				task.execute(DHMainActivity.mUser, text);
			}});
		DHTool.setHL(say, R.drawable.say, R.drawable.say_h);
		
		loadData();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	  
	  private void loadData() {
		  GetSendMsgTask task = new GetSendMsgTask(getApplicationContext(), this);
		  task.execute(DHMainActivity.mUser);
	  } 
	  
  public MsgActivity getActivity() {
    return this;
  }

  /**
   * Listeners are replaced on every call, so the lists they capture always match the adapters set
   * here. clearEdit decides whether the input text is wiped.
   */
  public void fillData(DHMsgResp result, boolean clearEdit) {
    // items is flat, two entries per row, with the player name at the even index. gps holds
    // latitude then longitude per row, and stoken holds one token per row. For row 3: name
    // items[6], lat gps[6], lon gps[7], token stoken[3].
    ArrayList<String> items = result.getItems();
    ListView shoutbox = (ListView) findViewById(R.id.listShoutbox);
    ListAdapter ada = DHTool.preparePPAdapter(this, items);
    final ArrayList<Double> gps = result.getGps();
    final ArrayList<String> stoken = result.getStoken();

    TextView tip = (TextView) findViewById(R.id.tip);
    tip.setText(result.getTopMsg());
    final String tipUrl = result.getTopUrl();
    tip.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Uri.parse does not check the scheme. A URL without one gives an intent that no app
			// may handle, and startActivity then throws; such a link, or none, opens nothing.
			try {
				Uri uri = Uri.parse(tipUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				getActivity().startActivity(intent);
				DHMainActivity.pauseMusic();
			} catch (Exception e) {}
		}
	});
    
    shoutbox.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
    	String token = stoken.get(pos);
    	// An empty token only shows a toast and opens no private chat.
    	if("".equals(token)) {
  	      Toast toast = Toast.makeText(getApplicationContext(), "Whould you talk to yourself ? Use mirror :)", Toast.LENGTH_SHORT);
  	      toast.show();
    	} else {
    		String name = items.get(2*pos);
    		Bundle b = new Bundle();
    		b.putString("userName", name);
    		b.putString("userToken", token);
    		// get GPS
    		double lat = gps.get(2*pos);
    		double lon = gps.get(2*pos+1);
    		b.putDouble("lat", lat);
    		b.putDouble("lon", lon);
    		Intent intent = new Intent(getActivity(), PMsgActivity.class);
    		intent.putExtras(b);
    		startActivity(intent);
    	}
      }

    });
    
    shoutbox.setAdapter(ada);
    
    EditText edit = (EditText)findViewById(R.id.editShout);
    if(clearEdit) {
    	edit.setText("");
    }
    
    // Here the name is read from the odd index 2*pos+1, and no coordinates are passed, so
    // PMsgActivity hides its locate button.
    ArrayList<String> pitems = result.getPitems();
    ListView chatz = (ListView) findViewById(R.id.listPrivate);
    ListAdapter ada2 =  DHTool.preparePPAdapterRev(this, pitems);
    final ArrayList<String> ptokens = result.getPtoken();
    
    chatz.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
      	  String token = ptokens.get(pos);
      	  String name = pitems.get(2*pos+1);
      	  Bundle b = new Bundle();
      	  b.putString("userName", name);
      	  b.putString("userToken", token);
      	  Intent intent = new Intent(getActivity(), PMsgActivity.class);
      	  intent.putExtras(b);
      	  startActivity(intent);
        }

      });
  
    chatz.setAdapter(ada2);
    
    // Returning false leaves the touch unconsumed, so scrolling and item clicks still work after
    // the timer reset.
    shoutbox.setOnTouchListener(new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
           resetTimer();
            return false;
        }
    });
    
    chatz.setOnTouchListener(new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
           resetTimer();
            return false;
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
  
	/**
	 * Answers true to the base class's timer query. onTimer repeats the plain fetch of loadData,
	 * without text.
	 */
	@Override
	protected boolean isTimer() {
		return true;
	}   
	
	@Override
	protected void onTimer() {
	    GetSendMsgTask task = new GetSendMsgTask(getApplicationContext(), getActivity());
	    task.execute(DHMainActivity.mUser);
	}
}
