/*
 * Posts the user's current latitude and longitude to the server's move endpoint in the background,
 * then reports the trip and refreshes the map from the returned DHMap.
 */
package com.galnoro.games.dho.task;

import android.content.Context;

import com.galnoro.games.dho.MapActivity;
import com.galnoro.games.dho.tools.DHTool;
import com.galnoro.games.dho.transport.DHMap;
import com.galnoro.games.dho.transport.DHUser;

import org.springframework.web.client.RestTemplate;

public class MoveTask extends BaseTask<DHUser, String, DHMap> {

	private MapActivity mAct;

	public MoveTask(Context ctx, MapActivity mapActivity) {
		this.mContext = ctx;
		mAct = mapActivity;
	}

	@Override
	protected DHMap doInBackground(DHUser... params) {
		RestTemplate rest = DHTool.getRest();
		DHMap result = null;
		String url = "http://game-server.example/dh/api/{login}/{token}/move/{lat}/{lon}";
		DHUser user = params[0];
		try {
			// The template variables are filled by position: login, auth code, lat, then lon.
			result = rest.postForObject(url, null, DHMap.class,
					user.getLogin(), user.getAuthCode(), user.getLat(),
					user.getLon());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	protected void onPostExecute(DHMap result) {
		super.onPostExecute(result);
		if (result == null) {
			msg("There is a problem connecting to game server. Please try again ");
		} else if (result.isError()) {
			msg(result.getMsg());			
		} else {
			// distKm and cost are server strings joined as given; for example, "12" and "30" give
			// "You have traveled 12km. Travel cost: 30".
			msg("You have traveled " + result.getDistKm() + "km. Travel cost: "
					+ result.getCost());
			mAct.updateMap(result, false, true, false);
		}
	}

}
