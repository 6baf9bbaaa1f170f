/*
 * Caches the current user's gift package, keyed by gift identifier. loadDatas empties the cache,
 * fetches rows through ChatApi for the local user and rebuilds GiftInPackage entries from them.
 * receivedNewGift then keeps the counts current as gifts arrive, without another fetch. hasLoaded
 * reports whether the last load produced a parsed list.
 */
package com.renvovan.rainbowchat.logic.chat_friend.gift.model;

import android.content.Context;
import android.util.Log;

import app.net.ChatApi;

import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.util.Vector;

import app.util.DataMap;
import text.StringUtils;

/**
 * 用户礼品包中礼品信息的数据META。
 */
public class GiftInPackageMeta {
	private static final String TAG = GiftInPackageMeta.class.getSimpleName();

	private DataMap<String, GiftInPackage> giftsInPackageData = new DataMap<>();
	private boolean hasLoaded = false;

	private static DataFromServer queryGiftsInPackageData(Context context) {
		RosterElementEntity rosterEntity = MyApplication.from(context).getImManager().getLocalUserInfo();
		if (rosterEntity == null) {
			// With no local user the query is skipped and a failed result is returned, which
			// loadDatas handles like a server failure.
			return new DataFromServer().setSuccess(false);
		}

		return ChatApi.queryGiftsInPackage(rosterEntity.getUser_uid());
	}

	public GiftInPackageMeta clearAll() {
		giftsInPackageData.clearAll();
		hasLoaded = false;
		return this;
	}

	/**
	 * 根据给定礼品标识符，找出此礼品在用户礼品包中的记录。
	 *
	 * @param giftIdent 礼品标识符
	 */
	public GiftInPackage getGiftInPackage(String giftIdent) {
		if (giftIdent != null)
			return giftsInPackageData.getValue(giftIdent);

		return null;
	}

	public DataMap<String, GiftInPackage> getGiftsInPackageData() {
		return giftsInPackageData;
	}

	public boolean isHasLoaded() {
		return hasLoaded;
	}

	public GiftInPackageMeta loadDatas(Context context) {
		// Clearing first means a failed load leaves an empty cache with hasLoaded false rather
		// than stale entries.
		this.clearAll();

		DataFromServer dfs = queryGiftsInPackageData(context);
		if (dfs.isSuccess()) {
			Gson gson = new Gson();
			Vector<Vector> vs = gson.fromJson((String) dfs.getReturnValue(), new TypeToken<Vector<Vector>>() {
			}.getType());

			if (vs != null) {
				for (Vector v : vs) {
					String ident = (String) v.get(0);
					String name = (String) v.get(1);
					String price = (String) v.get(2);
					String res_drawable_id = (String) v.get(3);
					// Package rows put the quantity at column 4, where GiftsMeta rows hold the
					// dialogue text.
					String quantity = (String) v.get(4);

					GiftInPackage g = new GiftInPackage();
					g.setGift_ident(ident);
					g.setGift_name(name);
					g.setPrice(price);
					g.setRes_drawable_id(res_drawable_id);
					g.setQuantity(StringUtils.toInt(quantity));

					// Rows without an identifier are dropped, since getGiftInPackage could never
					// find them.
					if (ident != null)
						this.giftsInPackageData.putValue(ident, g);
				}

				// Set whenever the reply parses to a list, even an empty one.
				this.hasLoaded = true;
			}
		} else {
			Log.w(TAG, "礼品数据从服务端载入失败：" + dfs.getReturnValue());
		}

		return this;
	}

	/**
	 * 收到新礼品时，将此礼品加入到自已包中礼品数量中.
	 */
	public void receivedNewGift(Gift g) {
		if(g != null && g.getGift_ident() != null) {
			GiftInPackage in = this.getGiftInPackage(g.getGift_ident());
			// Example: with no entry yet, a first gift creates one with quantity 1, and a second
			// gift with the same identifier raises it to 2.
			if(in == null) {
				in = GiftInPackage.cloneFromGift(g);
				in.setQuantity(1);
				this.giftsInPackageData.putValue(g.getGift_ident(), in);
			} else {
				in.setQuantity(in.getQuantity() + 1);
			}
		}
	}
}
