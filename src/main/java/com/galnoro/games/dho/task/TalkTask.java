/*
 * Fetches or advances an NPC conversation in the background and hands the server's reply to the
 * talk screen. A request without an option is read with GET, and one with an option is sent with
 * POST. A failed call is repeated once, and if the repeat also fails the task yields null, which
 * is shown as a connection problem.
 */
package com.galnoro.games.dho.task;

import android.content.Context;

import com.galnoro.games.dho.tools.DHTool;
import com.galnoro.games.dho.transport.DHTalkRequest;
import com.galnoro.games.dho.transport.DHTalkResponse;
import com.galnoro.games.dho.transport.DHUser;
import com.galnoro.games.dhocore.TalkActivity;

import org.springframework.web.client.RestTemplate;

public class TalkTask extends BaseTask<Object, String, DHTalkResponse> {

	private TalkActivity mAct;

	public TalkTask(Context ctx, TalkActivity talkActivity) {
		this.mContext = ctx;
		mAct = talkActivity;
	}

	@Override
	protected DHTalkResponse doInBackground(Object... params) {
		RestTemplate rest = DHTool.getRest();
		DHTalkResponse result = null;
		String url = "http://game-server.example/dh/api/{login}/{token}/talk/{npcId}/{option}";
		DHUser user = (DHUser) params[0];
		// Callers must pass the DHUser first and the DHTalkRequest second.
		DHTalkRequest req = (DHTalkRequest) params[1];

		try {
			try {
				// For GET, the empty string fills {option}, so the path ends in /talk/{npcId}/.
				result = req.onlyGet() ? rest.getForObject(url, DHTalkResponse.class,
						user.getLogin(), user.getAuthCode(), req.getNpcId(), "")
						
						: rest.postForObject(url, null, DHTalkResponse.class,
								user.getLogin(), user.getAuthCode(),
								req.getNpcId(), req.getOptionId());
			} catch (Exception e) {
				// one retry of the same request
				result =  req.onlyGet() ? rest.getForObject(url, DHTalkResponse.class,
						user.getLogin(), user.getAuthCode(), req.getNpcId(), "")
						
						: rest.postForObject(url, null, DHTalkResponse.class,
								user.getLogin(), user.getAuthCode(),
								req.getNpcId(), req.getOptionId());
			}

		} catch (Exception e) {
			// This is reached only when the retry also throws, so the result stays null.
			e.printStackTrace();
		}

		return result;
	}

	@Override
	protected void onPostExecute(DHTalkResponse result) {
		super.onPostExecute(result);
		if (result == null) {
			msg("There is a problem connecting to game server. Please try again ");
		} else if (result.isError()) {
			msg(result.getMsg());			
		} else {
			mAct.updateDialog(result);
		}
	}

}
