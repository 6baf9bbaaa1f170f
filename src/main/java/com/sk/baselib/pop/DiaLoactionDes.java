/*
 * Shows a dialog built on the flyco base dialog whose single confirm view reports back through
 * ConfirmOnClickListener, always passing true. onCreateView inflates the layout and caches the two
 * text views, and setUiBeforShow then wires the click, so it depends on those views having already
 * been found.
 */
package com.sk.baselib.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.sk.baselib.R;

public class DiaLoactionDes extends BaseDialog {
    TextView tv_ok;
    TextView tv_content_title;

    private final ConfirmOnClickListener mConfirmOnClickListener;
    public interface ConfirmOnClickListener {
        void confirm(boolean isLogin);
    }
    public  DiaLoactionDes(Context context, ConfirmOnClickListener confirmOnClickListener) {
        super(context);
        this.mConfirmOnClickListener = confirmOnClickListener;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dio_location_des,null);
        tv_ok = inflate.findViewById(R.id.tv_ok);
        tv_content_title = inflate.findViewById(R.id.tv_content_title);
        return inflate;
    }


    /**
     * Only has an effect once onCreateView has run; before that the title view is null and the
     * text is dropped.
     */
    public void setTextTitle(String title){
        if(tv_content_title!=null){
            tv_content_title.setText(title);
        }
    }

    @Override
    public void setUiBeforShow() {
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmOnClickListener != null) {
                    mConfirmOnClickListener.confirm(true);
                }
            }
        });

    }

}
