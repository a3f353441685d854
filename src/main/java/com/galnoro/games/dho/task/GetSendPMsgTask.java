/*
 * Private-chat counterpart of the shout task. With a text argument it posts a message to the
 * conversation identified by the user token given at construction; otherwise it fetches that
 * conversation. The reply goes to the private message activity, and failures are only logged, with
 * no toast.
 */
package com.galnoro.games.dho.task;

import android.content.Context;

import com.galnoro.games.dho.tools.DHTool;
import com.galnoro.games.dho.transport.DHMsgResp;
import com.galnoro.games.dho.transport.DHUser;
import com.galnoro.games.dhocore.PMsgActivity;

import java.net.URLEncoder;

import org.springframework.web.client.RestTemplate;

public class GetSendPMsgTask extends BaseTask<Object, String, DHMsgResp> {
	private PMsgActivity mAct;
	private String mUserToken;
	private boolean clear = false;

	public GetSendPMsgTask(Context aContext, PMsgActivity pMsgActivity, String aUserToken) {
		mContext = aContext;
		mAct = pMsgActivity;
		mUserToken = aUserToken;
	}

	@Override
	protected DHMsgResp doInBackground(Object... params) {
		RestTemplate restTemplate = DHTool.getRest();
		String url = "http://dho-server.example/dh/api/{login}/{token}/chat/{utoken}/";
		DHMsgResp res = null;
		DHUser u = (DHUser) params[0];
		try {
			// Two arguments mean (user, text): the UTF-8-encoded text fills {text} after the
			// login, auth code and chat token.
			if (params.length == 2) {
				url = "http://dho-server.example/dh/api/{login}/{token}/chat/{utoken}/{text}";
				res = restTemplate.postForObject(url, null, DHMsgResp.class, u.getLogin(), u.getAuthCode(), mUserToken, URLEncoder.encode((String) params[1], "utf-8"));
				// clear is set only after the post returned without throwing, so a failed send
				// leaves it false.
				clear = true;
			} else
				res = restTemplate.getForObject(url, DHMsgResp.class, u.getLogin(), u.getAuthCode(), mUserToken);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	protected void onPostExecute(DHMsgResp result) {
		super.onPostExecute(result);
		// Null replies are ignored; otherwise clear tells fillData whether this was a send or a
		// fetch.
		if (result != null)
			mAct.fillData(result, clear);
	}
}
