/*
 * Fetches the player's item list from the server in the background and passes it to the items
 * activity for display, or shows a connection toast when the request failed.
 */
package com.galnoro.games.dho.task;

import android.content.Context;

import com.galnoro.games.dho.tools.DHTool;
import com.galnoro.games.dho.transport.DHUser;
import com.galnoro.games.dho.transport.DHUserItemsResp;
import com.galnoro.games.dhocore.ItemsActivity;

import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public class GetItemsTask extends BaseTask<DHUser, String, DHUserItemsResp> {
	private ItemsActivity mAct;

	public GetItemsTask(Context aContext, ItemsActivity itemsActivity) {
		mContext = aContext;
		mAct = itemsActivity;
	}

	@Override
	protected DHUserItemsResp doInBackground(DHUser... params) {
		RestTemplate restTemplate = DHTool.getRest();
		String url = "http://dho-server.example/dh/api/{login}/{token}/item";
		DHUserItemsResp res = null;
		// Only the first user is read; its login and auth code fill the two placeholders in that
		// order.
		DHUser u = params[0];
		try {
			res = restTemplate.getForObject(url, DHUserItemsResp.class, u.getLogin(), u.getAuthCode());
		} catch (RestClientException e) {
			// Only RestClientException is caught; other runtime exceptions are not converted to a
			// null result.
			e.printStackTrace();
		}

		return res;
	}

	protected void onPostExecute(DHUserItemsResp result) {
		super.onPostExecute(result);
		if (result != null)
			mAct.displayItems(result);
		else
			msg("There is a problem connecting to game server. Please try again ");
	}
}
