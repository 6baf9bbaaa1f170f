/*
 * Shows a centered list of five fixed items that stays open on outside taps and logs each tapped
 * item's text.
 */
package com.im.lib.im.pop;

import android.content.Context;
import android.util.Log;

import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.interfaces.OnSelectListener;

public class PopUtils {

    public static void getPop(Context context) {
        new XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .asCenterList(null, new String[]{"条目1", "条目2", "条目3", "条目4", "条目5"}, null, -1, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        Log.i("test", "click " + text);
                    }
                }).show();
    }
}
