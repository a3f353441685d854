/*
 * Registers a new account on the game server off the main thread. On success it saves the returned
 * login, name and hash to the default shared preferences and reloads them into the main activity.
 * It then either opens the map or shows the server's message. A null result, which comes only
 * after two failed attempts, is reported as a connection problem.
 */
package com.galnoro.games.dho.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galnoro.games.dho.DHMainActivity;
import com.galnoro.games.dho.tools.DHTool;
import com.galnoro.games.dho.transport.DHUser;

import org.springframework.web.client.RestTemplate;

public class CreateUserTask extends BaseTask<DHUser, String, DHUser> {
	private DHMainActivity mActivity;

	public CreateUserTask(Context aContext, DHMainActivity aActivity) {
		mContext = aContext;
		mActivity = aActivity;
	}

	@Override
	protected DHUser doInBackground(DHUser... params) {
		RestTemplate restTemplate = DHTool.getRest();
		String url = "http://dho-server.example/dh/api/system/user/create/{login}/{name}";
		DHUser res = null;
		// Only the first user is read; its login and name fill the {login} and {name} placeholders
		// in that order.
		DHUser u = params[0];
		try {
			res = restTemplate.getForObject(url, DHUser.class, u.getLogin(), u.getName());
		} catch (Exception e) {
			// A failed first request is sent once more with the same arguments; if that also
			// throws, null is returned.
			try {
				res = restTemplate.getForObject(url, DHUser.class, u.getLogin(), u.getName());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return res;
	}

	protected void onPostExecute(DHUser result) {
		super.onPostExecute(result);
		if (result == null) {
			msg("Problem creating account. Are you connected to Internet ?. Please try again.");
		} else {
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
			SharedPreferences.Editor ed = sharedPrefs.edit();
			ed.putString("dhLogin", result.getLogin());
			// Name and hash keys carry the login as a suffix, so each login gets its own entries:
			// login bob writes dhNamebob and dhHashbob, while dhLogin holds the current login.
			ed.putString("dhName" + result.getLogin(), result.getName());
			ed.putString("dhHash" + result.getLogin(), result.getHash());
			// commit writes synchronously, so loadPreferences on the next line reads the new
			// values.
			ed.commit();
			DHMainActivity.loadPreferences(mContext);
			// A non-null reply can still carry a refusal; isOK decides between opening the map and
			// showing the reply's message.
			if (result.isOK())
				mActivity.showMap();
			else
				msg(result.getMsg());
		}

	}
}
