/*
 * Generic one-shot server call whose path, HTTP method and one or two string parameters are fixed
 * at construction; doInBackground ignores its own arguments. The parsed result, or null after a
 * REST failure, is handed to the subclass's callback on the main thread.
 */
package com.galnoro.games.dho.task;

import android.content.Context;

import com.galnoro.games.dho.DHMainActivity;
import com.galnoro.games.dho.tools.DHTool;
import com.galnoro.games.dho.transport.DHResult;
import com.galnoro.games.dho.transport.DHUser;

import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public abstract class FastTask extends BaseTask<Object, String, DHResult> {

	private DHUser user;
	private String uri;
	private String method;
	private String param;
	private String param2;

	private DHMainActivity mActivity;

	/**
	 * The uri is appended to the API base and must hold placeholders that are filled in order by
	 * login, auth code and param.
	 */
	public FastTask(Context aContext, DHUser aUser, String aUri, String aMethod, String aParam) {
		mContext = aContext;
		user = aUser;
		uri = aUri;
		method = aMethod;
		param = aParam;
	}

	/**
	 * Same as the other constructor, with a fourth placeholder value; a non-null aParam2 selects
	 * the four-argument form of the request.
	 */
	public FastTask(Context aContext, DHUser aUser, String aUri, String aMethod, String aParam, String aParam2) {
		mContext = aContext;
		user = aUser;
		uri = aUri;
		method = aMethod;
		param = aParam;
		param2 = aParam2;
	}

	@Override
	protected DHResult doInBackground(Object... params) {
		RestTemplate restTemplate = DHTool.getRest();
		String url = "http://dho-server.example/dh/api/" + uri;
		DHResult res = null;
		try {
			// Only the exact string "POST" sends a POST; any other value, null included, sends a
			// GET.
			if ("POST".equals(method)) {
				if (param2 == null)
					res = restTemplate.postForObject(url, null, DHResult.class, user.getLogin(), user.getAuthCode(), param);
				else
					res = restTemplate.postForObject(url, null, DHResult.class, user.getLogin(), user.getAuthCode(), param, param2);
			} else {
				if (param2 == null)
					res = restTemplate.getForObject(url, DHResult.class, user.getLogin(), user.getAuthCode(), param);
				else
					res = restTemplate.getForObject(url, DHResult.class, user.getLogin(), user.getAuthCode(), param, param2);
			}
		} catch (RestClientException e) {
			// Only RestClientException is caught here, so other runtime exceptions are not turned
			// into a null result.
			e.printStackTrace();
		}
		return res;
	}

	protected void onPostExecute(DHResult result) {
		super.onPostExecute(result);
		callback(result);
	}

	/**
	 * Receives null when the request failed, so implementations must handle that case.
	 */
	protected abstract void callback(DHResult result);
}
