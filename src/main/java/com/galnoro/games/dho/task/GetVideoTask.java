/*
 * Downloads the video list from the server and passes it to the video activity, or shows a
 * connection toast when the request failed.
 */
package com.galnoro.games.dho.task;

import android.content.Context;

import com.galnoro.games.dho.tools.DHTool;
import com.galnoro.games.dho.transport.DHVideoResp;
import com.galnoro.games.dhocore.VideoActivity;

import org.springframework.web.client.RestTemplate;

public class GetVideoTask extends BaseTask<Object, String, DHVideoResp> {
	private VideoActivity mAct;

	public GetVideoTask(Context aContext, VideoActivity videoActivity) {
		mContext = aContext;
		mAct = videoActivity;
	}

	@Override
	protected DHVideoResp doInBackground(Object... params) {
		RestTemplate restTemplate = DHTool.getRest();
		// The path has no placeholders and needs no login, so the arguments passed to execute are
		// ignored.
		String url = "http://dho-server.example/dh/api/video";
		DHVideoResp res = null;
		try {
			res = restTemplate.getForObject(url, DHVideoResp.class);
		} catch (Exception e) {
			// Any exception leaves res null, which leads to the toast in onPostExecute.
			e.printStackTrace();
		}
		return res;
	}

	protected void onPostExecute(DHVideoResp result) {
		super.onPostExecute(result);
		if (result != null)
			mAct.fillData(result);
		else
			msg("There is a problem connecting to game server. Please try again ");
	}
}
