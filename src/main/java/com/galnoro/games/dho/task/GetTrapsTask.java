/*
 * Loads the player's traps or, when an action is given, posts a trap action, then passes the
 * returned list to the traps activity. Any message in the reply is toasted before the list is
 * shown; a null reply gives a connection toast.
 */
package com.galnoro.games.dho.task;

import android.content.Context;

import com.galnoro.games.dho.tools.DHTool;
import com.galnoro.games.dho.transport.DHUser;
import com.galnoro.games.dho.transport.DHUserTrapsResp;
import com.galnoro.games.dhocore.TrapsActivity;

import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public class GetTrapsTask extends BaseTask<Object, String, DHUserTrapsResp> {
	private TrapsActivity mAct;

	public GetTrapsTask(Context aContext, TrapsActivity trapsActivity) {
		mContext = aContext;
		mAct = trapsActivity;
	}

	@Override
	protected DHUserTrapsResp doInBackground(Object... params) {
		RestTemplate restTemplate = DHTool.getRest();
		String url = "http://dho-server.example/dh/api/{login}/{token}/trap";
		DHUser u = (DHUser) params[0];
		// With (user, action), "repair" and "undeploy" each pick their own path; any other action
		// keeps the base trap path but still sends a POST.
		if (params.length == 2) {
			String action = (String) params[1];
			if ("repair".equals(action))
				url = "http://dho-server.example/dh/api/{login}/{token}/trap/repair";
			if ("undeploy".equals(action))
				url = "http://dho-server.example/dh/api/{login}/{token}/trap/undeploy";
			try {
				return restTemplate.postForObject(url, null, DHUserTrapsResp.class, u.getLogin(), u.getAuthCode());
			} catch (RestClientException e) {
				e.printStackTrace();
			}
		} else {
			try {
				return restTemplate.getForObject(url, DHUserTrapsResp.class, u.getLogin(), u.getAuthCode());
			} catch (RestClientException e) {
				e.printStackTrace();
			}
		}
		// Reached only when the request threw a RestClientException.
		return null;
	}

	protected void onPostExecute(DHUserTrapsResp result) {
		super.onPostExecute(result);
		if (result != null) {
			// The message is shown first, then the traps from the same reply are displayed.
			if (result.isMsg())
				msg(result.getMsg());
			mAct.displayTraps(result);
		} else
			msg("There is a problem connecting to game server. Please try again ");
	}
}
