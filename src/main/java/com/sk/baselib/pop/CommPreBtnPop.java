/*
 * Wraps a full-screen PopupWindow around a title with OK and Cancel buttons, reporting both clicks
 * through one listener. A constructor inflates the view, configures the window and calls initView,
 * which binds the views. Because of that, setTitle, setConfig and setTvCancel work right after
 * construction. Cancel notifies the listener and then dismisses the popup. OK only notifies the
 * listener, so the caller must dismiss it.
 */
package com.sk.baselib.pop;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sk.baselib.R;
import com.sk.baselib.utils.ScreenUtil;
import com.sk.baselib.utils.ScreenUtils;

public class CommPreBtnPop {

    private final Context mContext;
    private final PopupWindow popupWindow;
    private final View contentView;
    private TextView tvCancel;
    private ImageButton ivClose;
    private TextView tvOk;
    private TextView tvTitle;
    private EditText edName;

    /**
     * Optional; when it is null, OK does nothing and Cancel just dismisses.
     */
    private OnLoadListener onUpdateListener;
    /**
     * Read in initView, so it must be assigned before initView runs.
     */
    private String titleOk;
    private Handler mhandler = new Handler();


    /**
     * titleOk is still null when initView runs here, so OK keeps the layout's label. Disabled
     * clipping lets the full-screen backdrop extend past the normal window bounds.
     */
    public CommPreBtnPop(Context mContext) {
        this.mContext = mContext;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int mScreenHeight = dm.heightPixels;//实际内容高度
        int mStatusHeight = ScreenUtil.getStatusHeight(this.mContext);//状态栏高度
        int navigationBarHeight = ScreenUtils.getNavigationBarHeight(mContext);
        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_comm_pop_pre, null);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent_50));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setTouchable(true);

        popupWindow.setAnimationStyle(R.style.pop_anim_style);

        //初始化组件
        initView(popupWindow.getContentView());

    }

    /**
     * titleOk is assigned before initView so the OK label picks it up. Unlike the one-argument
     * constructor, clipping keeps the PopupWindow default.
     */
    public CommPreBtnPop(Context mContext,String titleOk) {
        this.titleOk = titleOk;
        this.mContext = mContext;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_comm_pop_pre, null);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent_50));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        popupWindow.setAnimationStyle(R.style.pop_anim_style);

        //初始化组件
        initView(popupWindow.getContentView());

    }

    /**
     * The isShowing check makes extra calls harmless after the popup has closed.
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void initView(View view) {

        edName = (EditText) view.findViewById(R.id.edName);
        tvTitle= (TextView) view.findViewById(R.id.tvTitle);
        tvOk= (TextView) view.findViewById(R.id.tvOk);
        if(!TextUtils.isEmpty(titleOk))
            tvOk.setText(titleOk);

        tvCancel = (TextView) view.findViewById(R.id.tvCancel);

        // The listener's cancel runs before the dismiss.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUpdateListener!=null)
                    onUpdateListener.cancel();
                dismiss();
            }
        });
        // OK does not dismiss; the listener's ok must close the popup if needed.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUpdateListener!=null)
                onUpdateListener.ok();
            }
        });
    }
    /**
     * Overrides the OK label at any time after construction, including a label set through
     * titleOk.
     */
    public void setConfig(String str ){
        tvOk.setText(str);

    }

    /**
     * Anchored to its own content view with zero offsets, so gravity alone places it.
     */
    public void openPopWindow(int gravity) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(contentView, gravity, 0, 0);
        }
    }

    public void setOnUpdateListener(OnLoadListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    public interface OnLoadListener {
        void cancel();
        void ok();
    }

    /**
     * Can change outside-touch dismissal after construction; takes effect the next time the popup
     * is shown.
     */
    public void setOutsideTouchable(boolean isOutsideTouchable) {
        if (popupWindow != null) {
            popupWindow.setOutsideTouchable(isOutsideTouchable);
        }
    }

    public void setTitle(String str) {

        tvTitle.setText(str);
    }

    /**
     * GONE hides Cancel and frees its space, leaving OK as the only button.
     */
    public void setTvCancel() {
        tvCancel.setVisibility(View.GONE);
    }

}
