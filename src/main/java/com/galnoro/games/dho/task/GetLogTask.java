/*
 * Downloads the player's log from the server off the main thread and hands it to the log activity,
 * or shows a connection toast when no response was obtained.
 */
package com.galnoro.games.dho.task;

import android.content.Context;

import com.galnoro.games.dho.tools.DHTool;
import com.galnoro.games.dho.transport.DHLogResp;
import com.galnoro.games.dho.transport.DHUser;
import com.galnoro.games.dhocore.LogActivity;

import org.springframework.web.client.RestTemplate;

public class GetLogTask extends BaseTask<Object, String, DHLogResp> {
	private LogActivity mAct;

	public GetLogTask(Context aContext, LogActivity logActivity) {
		mContext = aContext;
		mAct = logActivity;
	}

	@Override
	protected DHLogResp doInBackground(Object... params) {
		RestTemplate restTemplate = DHTool.getRest();
		// params[0] must be the user; any further arguments are ignored.
		DHUser u = (DHUser) params[0];
		String url = "http://dho-server.example/dh/api/{login}/{token}/log/";
		DHLogResp res = null;
		try {
			res = restTemplate.getForObject(url, DHLogResp.class, u.getLogin(), u.getAuthCode());
		} catch (Exception e) {
			// Any exception leaves res null, which onPostExecute reports as a connection problem.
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
