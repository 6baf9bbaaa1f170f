package com.im.lib.im.pop;

import android.content.Context;
import android.util.Log;

import dialog.PopupDialog;

import listener.OnSelectListener;

public class PopUtils {

    /**
     * This shows a fixed list of five sample entries that cannot be cancelled. The selected text
     * is only logged.
     */
    public static void getPop(Context context) {
        new PopupDialog
                .DialogBuilder(context)
                .hasDivider(true)
                .cancelable(false)
                .highlightConfirm(true)
                .asList(null, new String[]{"条目1", "条目2", "条目3", "条目4", "条目5"}, null, -1, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        Log.i("test", "click " + text);
                    }
                }).show();
    }
}
