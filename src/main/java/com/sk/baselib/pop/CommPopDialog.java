/*
 * Full-screen confirm dialog built on XPopup's FullScreenPopupView. The constructors only store a
 * title, an OK label, a Cancel flag and a button background, and onCreate applies them once the
 * library has inflated getImplLayoutId. A tap on the dimmed backdrop or on Cancel dismisses the
 * dialog. OK dismisses it and then calls the optional listener.
 */
package com.sk.baselib.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.impl.FullScreenPopupView;
import com.sk.baselib.R;

public class CommPopDialog extends FullScreenPopupView {
    private TextView tvCancel;
    private TextView tvOk;
    private String titleOk;
    private TextView tvTitle;
    private EditText edName;
    private OnConfirmListener mListener = null;
    private String okStr;
    /**
     * Defaults to false, so the constructor that takes okStr leaves Cancel hidden.
     */
    private boolean isCancel;
    /**
     * Treated as a drawable resource id in onCreate; 0 keeps the layout's own OK background.
     */
    private int bgColor;

    public CommPopDialog(@NonNull Context context,String titleOk,String okStr) {
        super(context);
        this.titleOk = titleOk;
        this.okStr =okStr;
    }
    public CommPopDialog(@NonNull Context context,String titleOk,boolean isCancel) {
        super(context);
        this.titleOk = titleOk;
        this.isCancel= isCancel;
    }

    public CommPopDialog(@NonNull Context context,String titleOk,boolean isCancel,int bgColor) {
        super(context);
        this.titleOk = titleOk;
        this.bgColor=bgColor;
        this.isCancel= isCancel;
    }

    @Override
    protected int getImplLayoutId() {
        //返回你的Popup布局
        return R.layout.layout_comm_pop_pre;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // The bottom container gets the half-transparent color and acts as the backdrop, closing
        // the dialog when tapped.
        RelativeLayout rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        rl_bottom.setBackgroundColor(getResources().getColor(R.color.transparent_50));


        edName = (EditText) findViewById(R.id.edName);
        tvTitle= (TextView) findViewById(R.id.tvTitle);
        tvOk= (TextView) findViewById(R.id.tvOk);
        if(bgColor!=0){
            tvOk.setBackgroundResource(bgColor);
        }
        // Despite its name, titleOk fills the title view; empty or null keeps the layout's title
        // text.
        if(!TextUtils.isEmpty(titleOk))
            tvTitle.setText(titleOk);

        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvCancel.setVisibility(isCancel?View.VISIBLE:View.GONE);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rl_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // okStr is set only by the first constructor; empty or null keeps the layout's OK label.
        if(!TextUtils.isEmpty(okStr))
            tvOk.setText(okStr);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closing.
                dismiss();
                if (mListener != null) {
                    mListener.onConfirm();
                }
            }
        });
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public CommPopDialog setOnConfirmListener(OnConfirmListener listener) {
        this.mListener = listener;
        return this;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
