/*
 * Click handler for the failure icon shown when FileLoadTarget's file load fails; a click finishes
 * the hosting activity.
 */
package com.im.lib.im.activity;

import android.app.Activity;
import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final FileLoadTarget fileTarget;

    RetryClickListener(FileLoadTarget target) {
        fileTarget = target;
    }

    @Override
    public void onClick(View v) {
        ((Activity) v.getContext()).finish();
    }
}
