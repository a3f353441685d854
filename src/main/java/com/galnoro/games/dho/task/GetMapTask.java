/*
 * Downloads the current map for the user, retrying once on failure, and updates the map activity.
 * A call with "timer" as its second argument refreshes quietly, with all three boolean arguments
 * false. Any other call reports failures and updates with all three set true.
 */
package com.galnoro.games.dho.task;

import android.content.Context;

import com.galnoro.games.dho.MapActivity;
import com.galnoro.games.dho.tools.DHTool;
import com.galnoro.games.dho.transport.DHMap;
import com.galnoro.games.dho.transport.DHUser;

import org.springframework.web.client.RestTemplate;

public class GetMapTask extends BaseTask<Object, String, DHMap> {
	private MapActivity mAct;
	private String mode;

	public GetMapTask(Context aContext, MapActivity mapActivity) {
		mContext = aContext;
		mAct = mapActivity;
	}

	@Override
	protected DHMap doInBackground(Object... params) {
		RestTemplate restTemplate = DHTool.getRest();
		String url = "http://dho-server.example/dh/api/{login}/{token}/map";
		DHMap res = null;
		DHUser u = (DHUser) params[0];

		// The second argument is optional; without it mode stays null and the non-timer branch
		// runs.
		if (params.length > 1) {
			mode = (String) params[1];
		}

		try {
			res = restTemplate.getForObject(url, DHMap.class, u.getLogin(), u.getAuthCode());
		} catch (Exception e) {
			// After a first failure the same request is sent once more before giving up with null.
			try {
				res = restTemplate.getForObject(url, DHMap.class, u.getLogin(), u.getAuthCode());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return res;
	}

	protected void onPostExecute(DHMap result) {
		super.onPostExecute(result);
		// In timer mode the result goes to updateMap even when it is null, and no toast is shown.
		if ("timer".equals(mode))
			mAct.updateMap(result, false, false, false);
		else {
			if (result == null)
				msg("There is a problem connecting to game server (map download). Please try again ");
			else
				mAct.updateMap(result, true, true, true);
		}
	}
}
