/*
 * Dialog on a library base class that inflates the location description layout and reports a tap
 * on its OK view to an optional listener.
 */
package com.sk.baselib.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.sk.baselib.R;

public class DiaLoactionDes  extends BaseDialog {


    private final ConfirmOnClickListener mConfirmOnClickListener;

    public DiaLoactionDes(Context context, ConfirmOnClickListener confirmOnClickListener) {
        super(context);
        mConfirmOnClickListener = confirmOnClickListener;
    }

    TextView tv_ok;
    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dio_location_des, null);
        tv_ok = inflate.findViewById(R.id.tv_ok);
        return inflate;
    }


    @Override
    public void setUiBeforShow() {
        // tv_ok is assigned in onCreateView, so this relies on that call running first. A tap only
        // calls confirm(true) and does not dismiss the dialog.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmOnClickListener != null)
                    mConfirmOnClickListener.confirm(true);
            }
        });
    }

    public interface ConfirmOnClickListener {
        void confirm(boolean isConfirm);
    }

}
