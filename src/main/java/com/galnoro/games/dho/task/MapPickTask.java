/*
 * Asks the game server, in the background, to act on one map item, then updates the map screen.
 * doInBackground picks one of three endpoints from the item's kind and posts to it with the user's
 * login and auth code. It keeps the item in a field so that onPostExecute can remove that item's
 * marker, which happens only on success.
 */
package com.galnoro.games.dho.task;

import android.content.Context;

import com.galnoro.games.dho.MapActivity;
import com.galnoro.games.dho.tools.DHTool;
import com.galnoro.games.dho.transport.DHMapItem;
import com.galnoro.games.dho.transport.DHTalkResponse;
import com.galnoro.games.dho.transport.DHUser;

import org.springframework.web.client.RestTemplate;

public class MapPickTask extends BaseTask<Object, String, DHTalkResponse> {

	private MapActivity mAct;

	private DHMapItem mItem;

	public MapPickTask(Context ctx, MapActivity mapActivity) {
		this.mContext = ctx;
		mAct = mapActivity;
	}

	@Override
	protected DHTalkResponse doInBackground(Object... params) {
		RestTemplate rest = DHTool.getRest();
		DHTalkResponse result = null;
		DHUser user = (DHUser) params[0];
		// Callers must pass the user first and the DHMapItem second; the item is kept for
		// onPostExecute.
		mItem = (DHMapItem) params[1];
		String url = "http://game-server.example/dh/api/{login}/{token}/map/{itemId}/pick";
		String objId = mItem.getId();
		
		if(mItem.isDroppedItem()) {
			url = "http://game-server.example/dh/api/{login}/{token}/item/{itemId}/pick";
			objId = mItem.getObjId();
		}
		// This check runs after the dropped-item one, so an item that is both dropped and a trap
		// goes to the undeploy endpoint.
		if(mItem.isTrap()) {
			url = "http://game-server.example/dh/api/{login}/{token}/trap/{itemId}/undeploy";
			objId = mItem.getObjId();
		}
		
		try {
			// RestTemplate fills the template variables by position (login, auth code, object id)
			// and sends no body.
			result = rest.postForObject(url, null, DHTalkResponse.class,
					user.getLogin(), user.getAuthCode(), objId);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	protected void onPostExecute(DHTalkResponse result) {
		super.onPostExecute(result);
		// Any exception in doInBackground leaves the result null, so every failed call lands here.
		if (result == null) {
			msg("There is a problem connecting to game server. Please try again ");
		} else if (result.isError()) {
			msg(result.getMsg());			
		} else {
			msg(result.getMsg());
			// The marker is removed by getId, even when the request was sent with getObjId.
			mAct.removeItemMarker(mItem.getId());
		}
	}

}
