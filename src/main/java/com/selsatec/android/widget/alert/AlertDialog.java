package com.selsatec.android.widget.alert;

import android.content.Context;

/**
 * The framework's alert dialog: the platform AlertDialog, built with AlertDialog.Builder
 * (title, message, icon, custom view, positive/negative buttons, cancelable, show).
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Builds and shows the framework's alert dialogs. */
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, int themeResId) {
            super(context, themeResId);
        }
    }
}
