/*
 * Shows a non-cancelable confirmation dialog with cancel and allow buttons and a message given as
 * plain text or as a SpannableString. showSpannable and showText close any tracked dialog, then
 * create a new one and keep it in a static field. Allow dismisses the dialog and then calls
 * onConfirm with null, while cancel and the back key only dismiss it. The message view gets
 * LinkMovementMethod and a transparent highlight, so clickable spans respond without a visible
 * highlight.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mob.tools.utils.ResHelper;

import callback.VerifyCallback;

/**
 * @Describe: 验证弹窗
 */
public class VerifyAlertDialog extends Dialog implements View.OnClickListener {

    private static VerifyAlertDialog current;

    private Context context;

    /**
     * Each constructor sets only one of these two fields, and initViews shows whichever one is
     * non-empty.
     */
    private SpannableString spannable;
    private String text;

    private VerifyCallback callback;

    public VerifyAlertDialog(Context context, SpannableString spannable, VerifyCallback callback) {
        super(context, ResHelper.getStyleRes(context, "Dialog_Common"));
        this.context = context;
        this.spannable = spannable;
        this.callback = callback;
    }

    public VerifyAlertDialog(Context context, String text, VerifyCallback callback) {
        super(context, ResHelper.getStyleRes(context, "Dialog_Common"));
        this.context = context;
        this.text = text;
        this.callback = callback;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        int l = ResHelper.getLayoutRes(context, "sec_verify_common_alert_dialog");
        setContentView(getLayoutInflater().inflate(l, null));
        initViews();
    }

    private void initViews() {
        this.findViewById(ResHelper.getIdRes(context, "sec_verify_alert_dialog_cancel")).setOnClickListener(this);
        this.findViewById(ResHelper.getIdRes(context, "sec_verify_alert_dialog_allow")).setOnClickListener(this);
        TextView tvText = (TextView) this.findViewById(ResHelper.getIdRes(context, "sec_verify_alert_dialog_text"));
        tvText.setMovementMethod(LinkMovementMethod.getInstance());
        tvText.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        // Text is checked first. If both fields are empty, the text view keeps whatever the layout
        // gives it.
        if (!TextUtils.isEmpty(text)) {
            tvText.setText(text);
        } else if (!TextUtils.isEmpty(spannable)) {
            tvText.setText(spannable);
        } else {
            return;
        }

    }

    public static void showSpannable(Context context, SpannableString ss, VerifyCallback callback) {
        dismissCurrent();
        current = new VerifyAlertDialog(context, ss, callback);
        current.show();
    }

    public static void showText(Context context, String ss, VerifyCallback callback) {
        dismissCurrent();
        current = new VerifyAlertDialog(context, ss, callback);
        current.show();
    }

    /**
     * current is cleared in finally, so a throwing dismiss still leaves no stale reference.
     */
    public static void dismissCurrent() {
        try {
            if (current != null && current.isShowing()) {
                current.dismiss();
            }
        } catch (Exception ignored) {
        } finally {
            current = null;
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        // Button ids are resolved by resource name through ResHelper on each click.
        if (id == ResHelper.getIdRes(context, "sec_verify_alert_dialog_cancel")) {
            dismissCurrent();
        } else if (id == ResHelper.getIdRes(context, "sec_verify_alert_dialog_allow")) {
            // Dismissing before onConfirm matters: a new dialog that the callback opens through
            // showText or showSpannable stays tracked in current instead of being closed straight
            // away.
            dismissCurrent();
            callback.onConfirm(null);
        }
    }

    /**
     * Because the dialog is not cancelable, back closes it only through dismissCurrent, and the
     * callback is not called.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissCurrent();
        }

        return super.onKeyDown(keyCode, event);
    }
}
