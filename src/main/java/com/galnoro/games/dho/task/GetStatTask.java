/*
 * Fetches the player's statistics as a user object and passes them to the statistics activity, or
 * shows a connection toast on failure.
 */
package com.galnoro.games.dho.task;

import android.content.Context;

import com.galnoro.games.dho.tools.DHTool;
import com.galnoro.games.dho.transport.DHUser;
import com.galnoro.games.dhocore.StatActivity;

import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public class GetStatTask extends BaseTask<DHUser, String, DHUser> {
	private StatActivity mStatAct;

	public GetStatTask(Context aContext, StatActivity statActivity) {
		mContext = aContext;
		mStatAct = statActivity;
	}

	@Override
	protected DHUser doInBackground(DHUser... params) {
		RestTemplate restTemplate = DHTool.getRest();
		String url = "http://dho-server.example/dh/api/{login}/{token}/stat";
		DHUser res = null;
		// Only params[0] is read; its login and auth code fill the placeholders in that order.
		DHUser u = params[0];
		try {
			res = restTemplate.getForObject(url, DHUser.class, u.getLogin(), u.getAuthCode());
		} catch (RestClientException e) {
			// Only RestClientException is caught; other runtime exceptions escape doInBackground
			// instead of yielding null.
			e.printStackTrace();
		}
		return res;
	}

	protected void onPostExecute(DHUser result) {
		super.onPostExecute(result);
		if (result != null)
			mStatAct.displayStats(result);
		else
			msg("There is a problem connecting to game server. Please try again ");
	}
}
