/*
 * Caches the full gift catalogue keyed by gift identifier and maps a gift's drawable name to a
 * resource id for display. loadDatas empties the cache, fetches every gift through
 * ChatApi.queryAllGifts and rebuilds Gift entries from the rows; getGift then reads from that
 * cache. The static helpers need no loaded data. getGiftDrawableId resolves a name within the R
 * class's package, and showGiftDrawable sets an ImageView from it, using a default image when that
 * fails.
 */
package com.renvovan.rainbowchat.logic.chat_friend.gift.model;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import app.net.ChatApi;
import app.gift.GiftSendPager;
import res.ResourceFinder;

import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.im.lib.im.R;

import java.util.Vector;

import app.util.DataMap;

/**
 * 所有礼品信息的数据META。
 */
public class GiftsMeta {
    private static final String TAG = GiftsMeta.class.getSimpleName();

    private DataMap<String, Gift> giftsData = new DataMap<>();
    private boolean hasLoaded = false;

    /**
     * 根据给定的礼品图片的资源名，返回本App中对应此资源名的礼品图片资源的id。
     *
     * @param res_drawable_name 礼品图片的资源名，礼品的编号
     */
    public static int getGiftDrawableId(String res_drawable_name) {
        try {
            ResourceFinder finder = new ResourceFinder();
            // Lookup is scoped to the package of the R class imported here, so names resolve
            // against that package's resources.
            finder.setPackageName(R.class.getPackage().getName());
            int resId = finder.findId(res_drawable_name);
            return resId;
        } catch (Exception e) {
            // 找不到资源时返回-1
        }

        // Every exception type from the lookup leads here, not only a missing name, so callers get
        // -1 rather than an exception.
        return -1;
    }

    private static DataFromServer queryGiftsData() {
        return ChatApi.queryAllGifts();
    }

    /**
     * A failed lookup passes -1 to getDrawable, which throws. That exception is logged and the
     * image falls back to the default gift drawable, as it does for an OutOfMemoryError.
     */
    public static void showGiftDrawable(Context context, ImageView imageView, String res_drawable_id) {
        try {
            int resId = getGiftDrawableId(res_drawable_id);
            imageView.setImageDrawable(context.getResources().getDrawable(resId));
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError while loading the gift image is caught and replaced with the
            // default drawable, without logging.
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.gifts_1_default));
        } catch (Exception e) {
            Log.w(GiftSendPager.class.getSimpleName(), e);
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.gifts_1_default));
        }
    }

    public void clearAll() {
        this.giftsData.clearAll();
        this.hasLoaded = false;
    }

    public Gift getGift(String giftIdent) {
        // A null identifier returns null without touching the map.
        if (giftIdent != null)
            return giftsData.getValue(giftIdent);

        return null;
    }

    public DataMap<String, Gift> getGiftsData() {
        return giftsData;
    }

    public boolean isHasLoaded() {
        return this.hasLoaded;
    }

    public GiftsMeta loadDatas() {
        // Clearing first means a failed fetch leaves the catalogue empty with hasLoaded false.
        this.clearAll();

        DataFromServer dfs = queryGiftsData();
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
                    // Catalogue rows hold dialogue text at column 4. Columns are read by position,
                    // so a row shorter than five cells throws.
                    String res_dialogue = (String) v.get(4);

                    Gift g = new Gift();
                    g.setGift_ident(ident);
                    g.setGift_name(name);
                    g.setPrice(price);
                    g.setRes_drawable_id(res_drawable_id);
                    g.setRes_dialogue(res_dialogue);

                    // Rows with a null identifier are skipped and can never be reached through
                    // getGift.
                    if (ident != null)
                        this.giftsData.putValue(ident, g);
                }

                // Set whenever the reply parses to a list, even an empty one; a null parse leaves
                // it false.
                this.hasLoaded = true;
            }
        } else {
            Log.w(TAG, "礼品数据从服务端载入失败：" + dfs.getReturnValue());
        }

        return this;
    }
}
