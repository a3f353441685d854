/*
 * Looks up something on the game map by a text parameter and passes the server's log-type reply to
 * the find-map activity; a failed request shows a connection toast instead.
 */
package com.galnoro.games.dho.task;

import android.content.Context;

import com.galnoro.games.dho.tools.DHTool;
import com.galnoro.games.dho.transport.DHLogResp;
import com.galnoro.games.dho.transport.DHUser;
import com.galnoro.games.dhocore.FindMapActivity;

import org.springframework.web.client.RestTemplate;

public class FindOnMapTask extends BaseTask<Object, String, DHLogResp> {
	private FindMapActivity mAct;

	public FindOnMapTask(Context aContext, FindMapActivity findMapActivity) {
		mContext = aContext;
		mAct = findMapActivity;
	}

	@Override
	protected DHLogResp doInBackground(Object... params) {
		RestTemplate restTemplate = DHTool.getRest();
		// params must be the user followed by the search string, which fills {param} after the
		// login and auth code.
		DHUser u = (DHUser) params[0];
		String param = (String) params[1];
		String url = "http://dho-server.example/dh/api/{login}/{token}/map/find/{param}";
		DHLogResp res = null;
		try {
			res = restTemplate.getForObject(url, DHLogResp.class, u.getLogin(), u.getAuthCode(), param);
		} catch (Exception e) {
			// Any exception during the request is swallowed here, leaving res null for
			// onPostExecute to report.
			e.printStackTrace();
		}
		return res;
	}

	protected void onPostExecute(DHLogResp result) {
		super.onPostExecute(result);
		if (result != null)
			mAct.fillData(result);
		else
			msg("There is a problem connecting to game server. Please try again ");
	}
}
