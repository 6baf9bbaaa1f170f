/*
 * Keeps one progress dialog in a static field. Every show method dismisses and drops the current
 * dialog, builds a new CustomizeProgressDialog, sets its message and shows it through safelyShow.
 * safelyShow skips the show when the owning activity is finishing or destroyed. The plain variants
 * make the dialog non-cancelable, while the AddCancel variant keeps the default cancelable state
 * and attaches the caller's cancel listener. isShowing reports whether a dialog is held, not
 * whether it is visible.
 */
package com.sk.baselib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import androidx.annotation.NonNull;

import com.sk.baselib.R;

public class DialogHelper {
    /**
     * Shared by all callers: the latest show call owns it, and any call to dismissProgressDialog
     * closes it, whoever showed it.
     */
    private static CustomizeProgressDialog dialog;

    @NonNull
    private static CustomizeProgressDialog createProgressDialog(Activity activity) {
        dismissProgressDialog();
        return new CustomizeProgressDialog(activity);
    }

    @NonNull
    private static CustomizeProgressDialog createProgressDialog(Context context) {
        dismissProgressDialog();
        return new CustomizeProgressDialog(context);
    }

    /**
     * 取消 {@link Dialog}
     */
    public static void dismissProgressDialog() {
        if (dialog == null) {
            return;
        }
        // Any exception from dismiss is swallowed, so the field is still cleared.
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
        dialog = null;
    }

    public static boolean isShowing() {
        return dialog != null;
    }

    /**
     * 使 {@link #dialog} 安全显示
     */
    private static void safelyShow() {
        try {
            Context context = dialog.getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // When the show is skipped here, the dialog stays referenced, so isShowing keeps
                // returning true until dismissProgressDialog runs.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * 默认提示“请稍等”
     */
    public static void showDefaulteMessageProgressDialog(Activity activity) {
        showMessageProgressDialog(activity, activity.getString(R.string.please_wait));
        // Logs the calling activity's class name at error level on every call.
        Log.e("dialog",activity.getClass().getSimpleName()+"  activity.getClass().getSimpleName()  ");

    }

    /**
     * 默认提示“请稍等”
     */
    public static void showDefaulteMessageProgressDialog(Context pContext) {
        showMessageProgressDialog(pContext, pContext.getString(R.string.please_wait));
    }

    /**
     * 修改默认提示“请稍等” 可加监听
     */
    public static void showDefaulteMessageProgressDialogAddCancel(final Activity activity, DialogInterface.OnCancelListener listener) {
        showMessageProgressDialogAddCancel(activity, activity.getString(R.string.please_wait), listener);
    }

    /**
     * 显示 带{@link String message} 的 {@link Dialog}
     *
     * @param activity {@link Activity}
     * @param message  {@link String} dialog的提示消息
     */
    public static void showMessageProgressDialog(Activity activity, String message) {
        dialog = createProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        safelyShow();
    }

    /**
     * 显示 带{@link String message} 的 {@link Dialog}
     *
     * @param context {@link Context}
     * @param message {@link String} dialog的提示消息
     */
    public static void showMessageProgressDialog(Context context, String message) {
        dialog = createProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        safelyShow();
    }

    /**
     * 显示 带{@link String message} 的 {@link Dialog} 设置监听
     *
     * @param activity {@link Activity}
     * @param message  {@link String} dialog的提示消息
     */
    public static void showMessageProgressDialogAddCancel(final Activity activity, String message, DialogInterface.OnCancelListener listener) {
        dialog = createProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setOnCancelListener(listener);
        safelyShow();
    }
}
