/*
 * Version-update dialog that shows the version text and reports the user's choice through
 * ConfirmOnClickListener. Setting flag to true hides the cancel button, so only confirming is
 * possible. The dialog is also made non-cancelable, so back presses and outside taps cannot close
 * it. The cancel view reports true and the ok view reports false.
 */
package com.sk.baselib.pop;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.sk.baselib.R;

/**
 * 版本更新
 */

public class UpdateDialog extends BaseDialog {
    TextView tv_ok;
    boolean flag;
    TextView tv_cancel;
    Activity activity;
    TextView tvCode;
    String version;

    private final ConfirmOnClickListener mConfirmOnClickListener;

    public interface ConfirmOnClickListener {
        void confirm(boolean isLogin);
    }

    public UpdateDialog(Activity activity,Context context, boolean flag, String version,  ConfirmOnClickListener confirmOnClickListener) {
        super(context, true);
        this.activity = activity;
        this.flag = flag;
        this.version = version;
        this.mConfirmOnClickListener = confirmOnClickListener;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.ac_update, null);
        tv_ok = inflate.findViewById(R.id.tv_ok);
        tv_cancel = inflate.findViewById(R.id.tv_cancel);
        tvCode = inflate.findViewById(R.id.tvCode);
        // An empty or null version keeps whatever text the layout defines.
        if(!TextUtils.isEmpty(version)){
            tvCode.setText(version);
        }

        if (flag) {
            tv_cancel.setVisibility(View.GONE);
        } else {
            tv_cancel.setVisibility(View.VISIBLE);
        }
        // This is called inside onCreateView, so it applies every time the content is built, and
        // closing the dialog is left to the listener's owner.
        setCancelable(false);
        return inflate;
    }

    private void initData() {


    }

    @Override
    public void setUiBeforShow() {

        // Neither handler dismisses the dialog; the listener's owner must do that.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmOnClickListener != null) {
                    mConfirmOnClickListener.confirm(true);
                }
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmOnClickListener != null) {
                    mConfirmOnClickListener.confirm(false);
                }
            }
        });

        initData();


    }

}
