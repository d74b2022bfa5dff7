// Stand-in for the store's in-app billing service, not the real store: it lists every item asked
// for with a price, and answers a buy with 1 (user canceled) unless a test sets buyResponse to 0
// (sold: a buy intent comes with it) or to 7 (already owned). It charges nothing.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class InAppBillingService extends Service {

	public static int buyResponse = 1;

	@Override
	public IBinder onBind(Intent intent) {
		return new IInAppBillingService.Stub() {

			@Override
			public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
				// Every requested item is listed at "$1.00" with response 0. The real store lists
				// only items it knows.
				ArrayList<String> details = new ArrayList<String>();
				try {
					for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
						details.add(new JSONObject().put("productId", sku).put("type", type)
								.put("price", "$1.00").put("title", sku).put("description", sku).toString());
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				Bundle answer = new Bundle();
				answer.putInt("RESPONSE_CODE", 0);
				answer.putStringArrayList("DETAILS_LIST", details);
				return answer;
			}

			@Override
			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
				Bundle answer = new Bundle();
				// The answer carries only the code and, for 0, the intent. No purchase data is
				// returned here.
				answer.putInt("RESPONSE_CODE", buyResponse);
				if (buyResponse == 0)
					answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, 0,
							new Intent("com.android.vending.billing.PURCHASE").putExtra("ITEM_ID", sku), PendingIntent.FLAG_IMMUTABLE));
				return answer;
			}
		};
	}
}
