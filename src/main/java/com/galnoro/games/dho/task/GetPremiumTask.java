/*
 * Fetches the premium content list for the user from the server in the background and passes it to
 * the premium activity, or shows a connection toast when nothing came back. The reply is parsed
 * into the same response type as the video list.
 */
package com.galnoro.games.dho.task;

import android.content.Context;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.galnoro.games.dho.PremiumActivity;
import com.galnoro.games.dho.tools.DHTool;
import com.galnoro.games.dho.transport.DHUser;
import com.galnoro.games.dho.transport.DHVideoResp;

import java.util.ArrayList;

import org.json.JSONObject;
import org.springframework.web.client.RestTemplate;

public class GetPremiumTask extends BaseTask<Object, String, DHVideoResp> {
	private PremiumActivity mAct;
	private IInAppBillingService mService;
	private String mPackName;

	public GetPremiumTask(Context aContext, PremiumActivity premiumActivity, IInAppBillingService aService, String aPack) {
		mContext = aContext;
		mAct = premiumActivity;
		mPackName = aPack;
	}

	@Override
	protected DHVideoResp doInBackground(Object... params) {
		RestTemplate restTemplate = DHTool.getRest();
		String url = "http://dho-server.example/dh/api/{login}/{token}/premium";
		// params[0] must be the user; its login and auth code fill the two placeholders in that
		// order.
		DHUser u = (DHUser) params[0];
		DHVideoResp res = null;
		try {
			res = restTemplate.getForObject(url, DHVideoResp.class, u.getLogin(), u.getAuthCode());
		} catch (Exception e) {
			// Any exception is only logged, leaving res null.
			e.printStackTrace();
		}
		return res;
	}

	protected void onPostExecute(DHVideoResp result) {
		super.onPostExecute(result);
		// A null result is reported as a connection problem instead of being passed to fillData.
		if (result != null)
			mAct.fillData(result);
		else
			msg("There is a problem connecting to game server. Please try again ");
	}

	private void initConsumeAll(ArrayList<String> aList) {
		try {
			Bundle ownedItems = mService.getPurchases(3, mPackName, "inapp", null);
			int response = ownedItems.getInt("RESPONSE_CODE");
			if (response == 0) {
				ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				String continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");

				for (int i = 0; i < purchaseDataList.size(); ++i) {
					String purchaseData = purchaseDataList.get(i);
					String signature = signatureList.get(i);
					String sku = ownedSkus.get(i);
					JSONObject jo = new JSONObject(purchaseData);
					String token = jo.getString("purchaseToken");
				}
			}
		} catch (Exception e) {
			msg("Connection to Google Service error. Please check your connection go back and enter Premium content menu again");

		}
	}
}
