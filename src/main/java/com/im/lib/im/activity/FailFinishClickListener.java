/*
 * Finishes the activity when the failure icon set up by ImageLoadTarget.showLoadFailure is
 * clicked; the view's context must be an Activity or the cast throws.
 */
package com.im.lib.im.activity;

import android.app.Activity;
import android.view.View;

class FailFinishClickListener implements View.OnClickListener {
    final ImageLoadTarget target;

    FailFinishClickListener(ImageLoadTarget imageLoadTarget) {
        target = imageLoadTarget;
    }

    @Override
    public void onClick(View v) {
        ((Activity) v.getContext()).finish();
    }
}
