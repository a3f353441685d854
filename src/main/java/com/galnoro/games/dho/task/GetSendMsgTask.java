/*
 * Either loads the shout messages or posts a new shout, depending on whether a text argument is
 * given, and passes the reply to the message activity. A null reply is dropped with no toast.
 */
package com.galnoro.games.dho.task;

import android.content.Context;

import com.galnoro.games.dho.tools.DHTool;
import com.galnoro.games.dho.transport.DHMsgResp;
import com.galnoro.games.dho.transport.DHUser;
import com.galnoro.games.dhocore.MsgActivity;

import java.net.URLEncoder;

import org.springframework.web.client.RestTemplate;

public class GetSendMsgTask extends BaseTask<Object, String, DHMsgResp> {
	private MsgActivity mAct;
	private boolean clear;

	public GetSendMsgTask(Context aContext, MsgActivity msgActivity) {
		mContext = aContext;
		mAct = msgActivity;
	}

	@Override
	protected DHMsgResp doInBackground(Object... params) {
		RestTemplate restTemplate = DHTool.getRest();
		String url = "http://dho-server.example/dh/api/{login}/{token}/shout/";
		DHMsgResp res = null;
		DHUser u = (DHUser) params[0];
		try {
			// Exactly two arguments mean (user, text): the text is URL-encoded as UTF-8 and
			// posted. A single argument means a plain GET of the list.
			if (params.length == 2) {
				url = "http://dho-server.example/dh/api/{login}/{token}/shout/{text}";
				// clear is set before the request, but a failed post returns null and
				// onPostExecute then does nothing, so the flag only takes effect on success.
				clear = true;
				res = restTemplate.postForObject(url, null, DHMsgResp.class, u.getLogin(), u.getAuthCode(), URLEncoder.encode((String) params[1], "utf-8"));
			} else
				res = restTemplate.getForObject(url, DHMsgResp.class, u.getLogin(), u.getAuthCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	protected void onPostExecute(DHMsgResp result) {
		super.onPostExecute(result);
		// clear tells fillData whether this reply followed a post (true) or a plain fetch (false).
		if (result != null)
			mAct.fillData(result, clear);
	}
}
