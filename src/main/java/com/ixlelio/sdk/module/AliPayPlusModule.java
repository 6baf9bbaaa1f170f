/*
 * Starts a payment either through an in-app payment sheet or by launching an intent parsed from a
 * URL. When the host activity resumes, it turns the static resultCode into a reported outcome and
 * finishes the activity. pay sets resultCode before control leaves the app, and the sheet callback
 * may overwrite it.
 */
package com.ixlelio.sdk.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ixlelio.sdk.util.JsonUtil;
import com.iap.cashier.callback.IAPPaymentSheetEventCallback;
import com.iap.cashier.data.model.IAPPaymentSheetEvent;

import iapsheet.IapSheetLauncher;

import iapconfig.IapConfig;

public class AliPayPlusModule extends PayModule {
	private final String TAG = "ALIModule";
	/**
	 * Static, so every instance shares one value; onResume matches it by suffix, and "nopay" means
	 * nothing to report.
	 */
	public static String resultCode = "nopay";

	@Override
	public void onResume() {
		super.onResume();
		Log.i("opp", "onResume " + resultCode);
		// A resume before any payment was launched leaves the activity open.
		if (resultCode.endsWith("nopay")) {
			return;
		}

		if (resultCode.endsWith("success")) {
			returnResult("success", "pay success");
		} else if (resultCode.endsWith("cancel")) {
			returnResult("cancel", "user cancel operation");
		} else if (resultCode.endsWith("query")) {
			returnResult("query", "need to confirm payment results like server");
		} else {
			returnResult("fail", "pay fail");
		}
		mActivity.setResult(200, mIntent);

		mActivity.finish();
	}

	@SuppressLint("NewApi")
	@Override
	public void pay(Activity activity, String orderId, String payMethod, String payUrl) {
		super.pay(activity, orderId, payMethod, payUrl);
		// Empty merchant parameters fail at once, before anything is launched.
		if (mParameter.isEmpty()) {
			returnResult("fail", "merchant parameter error");
			return;
		}
		if (JsonUtil.getParam(mParameter, "sub_brand_code").equals("connect_wallet")) {
			// Preset so returning without any sheet event reports cancel.
			resultCode = "cancel";

			IapConfig config = new IapConfig();
			JsonUtil.getParam(mParameter, "envType");
			JsonUtil.getParam(mParameter, "acquirerId");
			JsonUtil.getParam(mParameter, "merchantId");

			IapSheetLauncher.setConfig(config);

			IapSheetLauncher.showSheet(
					activity
					, JsonUtil.getParam(mParameter, "paymentData")
					, new IAPPaymentSheetEventCallback<IAPPaymentSheetEvent>() {
						@Override
						public void onSheetEvent(IAPPaymentSheetEvent event) {
							// Only a shown sheet counts as success; every other known event is treated as cancel
							switch (event.name) {
								case "EVENT_SELECT_AND_PAY":
								case "EVENT_USER_CANCEL":
								case "EVENT_THROW_EXCEPTION":
									resultCode = "cancel";
									break;
								case "EVENT_SHOW_SUCCESS":
									resultCode = "success";
									break;
							}
						}
					}
			);
		} else {
			try {
				// If parsing or starting throws, this stays "nopay" and the next onResume neither
				// reports nor finishes.
				resultCode = "nopay";
				Intent intent = Intent.parseUri(payUrl, Intent.URI_INTENT_SCHEME);

				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory("android.intent.category.BROWSABLE");
				// Clearing component and selector leaves the system to resolve the target from the
				// parsed action, data and categories.
				intent.setComponent(null);
				intent.setSelector(null);
				activity.startActivity(intent);
				// Reached only after startActivity returns normally.
				resultCode = "cancel";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
