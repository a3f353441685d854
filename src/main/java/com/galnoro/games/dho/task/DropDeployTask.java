/*
 * Sends one action on a game object to the server as a POST and applies the returned map. On
 * success it updates the map activity with all three boolean arguments false and closes the detail
 * screen. For the item or trap type it also closes the matching list screen through the main
 * activity. Null replies and error replies only produce a toast.
 */
package com.galnoro.games.dho.task;

import android.app.Activity;
import android.content.Context;

import com.galnoro.games.dho.DHMainActivity;
import com.galnoro.games.dho.MapActivity;
import com.galnoro.games.dho.tools.DHTool;
import com.galnoro.games.dho.transport.DHMap;
import com.galnoro.games.dho.transport.DHUser;

import org.springframework.web.client.RestTemplate;

public class DropDeployTask extends BaseTask<Object, String, DHMap> {
	private MapActivity mAct;
	private Activity detailAct;
	private String objId;
	private String type;
	private String action;

	public DropDeployTask(Context aContext, MapActivity mapActivity, Activity detailActivity) {
		mContext = aContext;
		mAct = mapActivity;
		detailAct = detailActivity;
	}

	@Override
	protected DHMap doInBackground(Object... params) {
		RestTemplate restTemplate = DHTool.getRest();
		String url = "http://dho-server.example/dh/api/{login}/{token}/{type}/{objId}/{action}";
		System.out.println(url);
		DHMap res = null;
		// params must be user, type, action, objId in that order, but the URL takes them as type,
		// objId, action, so (u, "trap", "A", "7") yields .../trap/7/A.
		DHUser u = (DHUser) params[0];
		// type is kept in a field because onPostExecute uses it to choose which list screen to
		// close.
		type = (String) params[1];
		action = (String) params[2];
		objId = (String) params[3];
		try {
			res = restTemplate.postForObject(url, null, DHMap.class, u.getLogin(), u.getAuthCode(), type, objId, action);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	protected void onPostExecute(DHMap result) {
		super.onPostExecute(result);
		if (result == null)
			msg("There is a problem connecting to game server. Please try again ");
		else if (result.isError()) {
			msg(result.getMsg());
		} else {
			// An informational message is shown, but unlike an error the map update still goes
			// ahead.
			if (result.isMsg())
				msg(result.getMsg());
			mAct.updateMap(result, false, false, false);
			detailAct.finish();
			if ("item".equals(type))
				DHMainActivity.finishItemsAct();
			if ("trap".equals(type))
				DHMainActivity.finishTrapsAct();
		}
	}
}
