/*
 * Runs the game's main menu: it shows a full-screen layout, starts a looping background playlist
 * and wires the play, settings and tutorial buttons. Player identity and options live in the
 * default SharedPreferences, with the current login under "dhLogin" and per-player keys formed by
 * appending that login. Static fields mirror those values, and every setter commits its change and
 * then calls loadPreferences so the mirrors stay current for other screens. Tapping play opens the
 * account picker and a name dialog while no login or hash is known, and otherwise opens the map.
 * The static music methods all act on one shared MediaPlayer, so any activity can pause or resume
 * the same playback.
 */
package com.galnoro.games.dho;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.AccountPicker;
import com.galnoro.games.dho.task.CreateUserTask;
import com.galnoro.games.dho.transport.DHUser;
import com.galnoro.games.dhocore.DHAct;
import com.galnoro.games.dhocore.ItemsActivity;
import com.galnoro.games.dhocore.MediaProvider;
import com.galnoro.games.dhocore.MsgActivity;
import com.galnoro.games.dhocore.SettingsActivity;
import com.galnoro.games.dhocore.TrapsActivity;
import com.galnoro.games.dhocore.VideoActivity;

public class DHMainActivity extends DHAct {

	/**
	 * Request code that onActivityResult matches to recognise the account picker's answer.
	 */
	private static final int REQUEST_ACCOUNT_PICKER = 997;

	
	/**
	 * Held so finishItemsAct and finishTrapsAct can close these screens; either may be null, which
	 * those methods check.
	 */
	public static ItemsActivity itemsActivity;
	public static TrapsActivity trapsActivity;
	/**
	 * These fields are rebuilt by loadPreferences, and each load replaces mUser with a new DHUser
	 * carrying the stored name and hash.
	 */
	public static DHUser mUser;
	public static String mName;
	public static String mLogin = null;
	/**
	 * A null hash means none is stored for the current login, and the play button then sends the
	 * player through the account picker.
	 */
	private static String mHash;
	public static boolean enableMusic = true;
	/**
	 * The order of background tracks; curr indexes this array, and the completion listener wraps
	 * it, e.g. after tamis at index 3 curr becomes 4, equals the length and returns to 0.
	 */
	protected static int[] playlist = new int[] { R.raw.main_theme,
			R.raw.walk, R.raw.disturb, R.raw.tamis };
	public static MapActivity mapActivity;
	public static MsgActivity msgActivity;

	public static MediaPlayer mp;
	protected static int curr = 0;
	/**
	 * Read from "dhLM" plus the login, defaulting to 0 when nothing was saved for that player.
	 */
	public static int mLm = 0;
	public static MediaProvider mediaProvider;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this and the full-screen
		// flag come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // will hide the title
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		
		setContentView(R.layout.activity_dhmain);
		
		// Preferences are read before setupMusic because enableMusic decides whether the new
		// player starts.
		loadPreferences(getApplicationContext());
		// MediaPlayer.create returns a player already prepared with the first track; playback
		// begins only in setupMusic.
		mp = MediaPlayer.create(this, playlist[0]);
		
		// play the next track of the playlist, wrapping around at the end
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				curr++;
				if (curr == playlist.length)
					curr = 0;
				try {
					// reset returns the player to its idle state so a new data source can be set;
					// the descriptor may be closed as soon as setDataSource returns.
					mp.reset();
					AssetFileDescriptor afd = getApplicationContext().getResources().openRawResourceFd(playlist[curr]);
		                 mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		                 afd.close();
						DHMainActivity.mp.prepare();
						mp.start();
				} catch (Exception e) {				}
			}
			
		}); 
		setupMusic();
		
		mediaProvider = new MediaProvider(this);
		final ImageView play = (ImageView) findViewById(R.id.buttonPlay);
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				// The login counts as missing when it is null or empty, or when no hash is stored
				// for it, so a saved login without a hash still opens the picker.
				if (mLogin==null || "".equals(mLogin) || mHash==null)
					showAccountPicker();
				else {
					showMap();
				}
			}
		});
		play.setOnTouchListener(new View.OnTouchListener() {
			// These touch listeners only swap the pressed and normal images; returning false
			// leaves the event unconsumed so the click listener still fires.
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
					play.setImageResource(R.drawable.play_h);
				if (motionEvent.getAction() == MotionEvent.ACTION_UP)
					play.setImageResource(R.drawable.play);
				if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE)
					play.setImageResource(R.drawable.play);
				
				return false;
			}
		});
		
		final ImageView settings = (ImageView) findViewById(R.id.buttonSettings);
		settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getActivity supplies the activity here because inside the anonymous listener
				// this refers to the listener.
				Intent intent = new Intent(getActivity(), SettingsActivity.class);
				startActivity(intent);
			}
		});
		settings.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
					settings.setImageResource(R.drawable.settings_h);
				if (motionEvent.getAction() == MotionEvent.ACTION_UP)
					settings.setImageResource(R.drawable.settings);
				if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE)
					settings.setImageResource(R.drawable.settings);
				
				return false;
			}
		});
		
		final ImageView tutorial = (ImageView) findViewById(R.id.buttonTutorial);
		tutorial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), VideoActivity.class);
				startActivity(intent);	
			}
		});
		tutorial.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
					tutorial.setImageResource(R.drawable.tutorial_h);
				if (motionEvent.getAction() == MotionEvent.ACTION_UP)
					tutorial.setImageResource(R.drawable.tutorial);
				if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE)
					tutorial.setImageResource(R.drawable.tutorial);
				
				return false;
			}
		});
		
		
	}

	public void showMap() {
		// A short loading notice is shown, then MapActivity is started on top of the menu.
		Toast toast = Toast.makeText(getApplicationContext(),
				R.string.loading, Toast.LENGTH_SHORT);
		toast.show();
		Intent intent = new Intent(getActivity(), MapActivity.class);
		startActivity(intent);
	}
	/**
	 * A null value removes the "dhLogin" key, so after reloading mLogin is null and the next play
	 * tap opens the picker; hashes and names stay stored under their logins.
	 */
	protected void resetPlayerData() {
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor ed = sharedPrefs.edit();
		ed.putString("dhLogin", null);				
		ed.commit();
		
		loadPreferences(getApplicationContext());
	}
	protected void showAccountPicker() {
		// Only Google-type accounts are listed.
		Intent intent = AccountPicker.newChooseAccountIntent(null, null,
				new String[] { "com.google" }, false, null, null, null, null);
		startActivityForResult(intent, REQUEST_ACCOUNT_PICKER);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A cancelled picker or any other request code is ignored.
		if (requestCode == REQUEST_ACCOUNT_PICKER && resultCode == RESULT_OK) {
			final String accountName = data
					.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
			try
			{
			// The suggested name is the part of the account name before the first '@', or the
			// whole name when it has none.
			String sugName = accountName.split("@")[0];
			final EditText input = new EditText(this);
			input.setText(sugName);
			new AlertDialog.Builder(this)
			    .setTitle(R.string.pickname)
			    .setMessage(R.string.picknameLong)
			    .setView(input)
			    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {
			            Editable value = input.getText();
			            // The typed name becomes the login: with a stored hash it simply becomes
			            // the default user, and otherwise CreateUserTask is run with the account
			            // name and the chosen name.
			            String hash =loadHashForLogin(getApplicationContext(), value.toString());
			            if (hash==null){
			            	DHUser user = new DHUser(accountName, value.toString());
			            	CreateUserTask task = new CreateUserTask(getApplicationContext(), getActivity());
				    		task.execute(user);  
			            }
			            else
			            {
			            	changeDefaultUser(getApplicationContext(), value.toString());
			            }
			        }
			    })
			    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {
			            // Do nothing.
			        }
			    }).show();
			}catch (Exception e){e.printStackTrace();}

			}
	}
	

	/**
	 * mHash, mName and mLm are read after mLogin because their keys append it, e.g. login "abc"
	 * reads "dhHashabc", "dhNameabc" and "dhLMabc".
	 */
	public static void loadPreferences(Context con){
		// get existing preferences
		
		mLogin = PreferenceManager.getDefaultSharedPreferences(con).getString(
				"dhLogin", null);
		mHash = PreferenceManager.getDefaultSharedPreferences(con).getString(
				"dhHash"+mLogin, null);
		mName = PreferenceManager.getDefaultSharedPreferences(con).getString(
				"dhName"+mLogin, null);
		mUser = new DHUser(mLogin,mName);
		mLm  = PreferenceManager.getDefaultSharedPreferences(con).getInt(
				"dhLM"+mLogin, 0);
		mUser.setHash(mHash);
		enableMusic = PreferenceManager.getDefaultSharedPreferences(con).getBoolean(
				"music", true);
	}
	/**
	 * Returns null when no hash is stored for the login, which the name dialog takes to mean a new
	 * user.
	 */
	public static String loadHashForLogin(Context con, String login){
		return PreferenceManager.getDefaultSharedPreferences(con).getString(
				"dhHash"+login, null);

	}
	/**
	 * commit writes synchronously, so the reload that follows already reads the new login.
	 */
	public static void changeDefaultUser(Context con, String login){
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(con);
		SharedPreferences.Editor ed = sharedPrefs.edit();
		ed.putString("dhLogin", login);				
		ed.commit();
		loadPreferences(con);
	}
	/**
	 * curr is set to 0 to match the first track loaded in onCreate; nothing plays when music is
	 * disabled.
	 */
	public void setupMusic(){
		if (enableMusic) {
			try {
				curr = 0;
				mp.start();
			} catch (Exception e) {}
		}
	}
	
	/**
	 * The choice is saved, the player is started or paused, and the reload then updates
	 * enableMusic for pauseMusic and resumeMusic.
	 */
	public static void confMusic(Context con, boolean enable){
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(con);
		SharedPreferences.Editor ed = sharedPrefs.edit();
		ed.putBoolean("music", enable);				
		ed.commit();
		
		if (enable) {
			try {
				curr = 0;
				mp.start();
			} catch (Exception e) {}
		}
		else
			stopMusic();
		loadPreferences(con);
	}	
	
	/**
	 * Stored under "dhLM" plus the given login; mLm changes on reload only when that login is the
	 * current one.
	 */
	public static void setLM(Context con, String login, int lm){
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(con);
		SharedPreferences.Editor ed = sharedPrefs.edit();
		ed.putInt("dhLM"+login, lm);				
		ed.commit();
		loadPreferences(con);
	}
	/**
	 * The flag is the int 1 under login plus video name; isVideoWatched treats any other value,
	 * including the missing default 0, as unwatched.
	 */
	public static void setVideoWatched(Context con, String login, String lastVideo){
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(con);
		SharedPreferences.Editor ed = sharedPrefs.edit();
		ed.putInt(login+lastVideo, 1);				
		ed.commit();
		loadPreferences(con);
	}
	/**
	 * The "ads" prefix keeps this flag's key apart from the matching video-watched key.
	 */
	public static void setAdWatched(Context con, String login, String lastVideo){
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(con);
		SharedPreferences.Editor ed = sharedPrefs.edit();
		ed.putInt("ads"+login+lastVideo, 1);				
		ed.commit();
		loadPreferences(con);
	}
	
	public static boolean isVideoWatched(Context con, String login, String lastVideo){
		return PreferenceManager.getDefaultSharedPreferences(con).getInt(login+lastVideo, 0)==1;
	}
	public static boolean isAdWatched(Context con, String login, String lastVideo){
		return PreferenceManager.getDefaultSharedPreferences(con).getInt("ads"+login+lastVideo, 0)==1;
	}
	
	/**
	 * Makes the login current and stores its hash in a single commit before reloading.
	 */
	public static void setHashForLogin(Context applicationContext, String login, String hash) {
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(applicationContext);
		SharedPreferences.Editor ed = sharedPrefs.edit();
		ed.putString("dhLogin", login);				
		ed.putString("dhHash"+login, hash);
		ed.commit();
		loadPreferences(applicationContext);
		
	}
	public DHMainActivity getActivity(){
		return this;
	}
	
	/**
	 * Both use the system display density, e.g. at 2.0, 16 dp gives 32 px; the cast truncates, so
	 * pxToDp(33) gives 16.
	 */
	public static int dpToPx(int dp)
	{
	    return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}
	public static int pxToDp(int px)
	{
	    return (int) (px / Resources.getSystem().getDisplayMetrics().density);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here picks up preference changes made while another activity was in front.
		loadPreferences(getApplicationContext());
	
	}

	

	@Override
	protected void onPause() {
		super.onPause();

	}

	


	/**
	 * Returns the static mUser, so every instance sees the same user.
	 */
	public DHUser getDHUser() {
		return mUser;
	}

	
	public static void msg(String msg, Context mContext){
		Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
		toast.show();
	}


	@Override
	protected void onDestroy() {
	
		super.onDestroy();
		try {
			// The next onCreate makes a new player, so this one is released.
			mp.release();
		} catch (Exception e) {}
	}

	public static void stopMusic() {
		try {
			// Paused, not stopped: a stopped player cannot start again without being prepared.
			mp.pause();
		} catch (Exception e) {
		}
	}
	public static void pauseMusic() {
		// Unlike stopMusic, pauseMusic and resumeMusic do nothing while music is disabled.
		if (enableMusic)
		{
			try {
				mp.pause();
			} catch (Exception e) {
			}
		}
	}
	public static void resumeMusic() {
		if (enableMusic)
		{
			try {
				// Starting is skipped while already playing; turning the music off only pauses the
				// player, so it can start again.
				if (!mp.isPlaying())
					mp.start();
			} catch (Exception e) {
			}
		}
	}

	public static MediaProvider getMediaProvider() {
		return mediaProvider;
	}

	
	public static void finishItemsAct()
	{
		if (itemsActivity!=null)
			itemsActivity.finish();
	}

	public static void finishTrapsAct()
	{
		if (trapsActivity!=null)
			trapsActivity.finish();
	}

	

}
