/*
 * Progress dialog that shows an optional message, sized to two thirds of the screen width and
 * centered.
 */
package com.sk.baselib.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sk.baselib.R;

/**
 * 进度条
 */
public class CustomizeProgressDialog extends Dialog {
    private String message;
    private TextView mCpTv;

    public CustomizeProgressDialog(Context context) {
        super(context, R.style.Browser_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_dialog_custimize_progress_dialog);
        mCpTv = (TextView) findViewById(R.id.cp_tv);
        // The message is applied only here, so setMessage must be called before the dialog is
        // first shown. A null or empty message keeps the layout's own text.
        if (!TextUtils.isEmpty(message)) {
            mCpTv.setText(message);
        }
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The division runs first in integers: a 1080-pixel screen gives 360*2 = 720, and a
        // 1000-pixel screen gives 333*2 = 666.
        lp.width = ScreenUtil.getScreenWidth(getContext()) / 3*2;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        getWindow().setGravity(Gravity.CENTER);
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
