// Stand-in for MobTech's MobTools (com.mob.tools), which no registry serves: a page object driven by a host
// Activity (the SDK's pages subclass it). Here a page is shown by show(context, intent): a host activity is not
// available, so the page is given one with setActivity and its onCreate runs.
package com.mob.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

public class FakeActivity {
    protected Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public void onCreate() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy() {
    }

    /** The view of the page's layout with the id resource of that name. */
    public View findViewByResName(String name) {
        if (activity == null) {
            return null;
        }
        int id = com.mob.tools.utils.ResHelper.getIdRes(activity, name);
        return id > 0 ? activity.findViewById(id) : null;
    }

    public void setRequestedOrientation(int orientation) {
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    public void finish() {
        if (activity != null) {
            activity.finish();
        }
        onDestroy();
    }
}
