/*
 * Bottom-anchored dialog with three option rows and a cancel button, all reporting to one click
 * listener supplied by the caller. The constructor only stores that listener. onCreate inflates
 * the layout, and initView then looks up the views, wires the clicks and stretches the window to
 * screen width. The view fields are filled only in initView, so the text, icon and visibility
 * setters work only once onCreate has run, for example after show().
 */
package com.sk.baselib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.sk.baselib.R;
import com.sk.baselib.utils.ScreenUtil;

/**
 * 底部弹出的选择窗口,方便复用
 *
 */
public class SelectVipWindow extends Dialog {
    private TextView open_xc;
    private View vXcLine;
    private FrameLayout ll_all;
    private TextView open_all;
    private View vAllLine;
    private View vLine;
    private TextView open_zx;
    /**
     * Shared by every click target, so the caller tells the options apart by the clicked view's
     * id.
     */
    private final View.OnClickListener itemsOnClick;

    public SelectVipWindow(Context context, View.OnClickListener click) {
        super(context, R.style.BottomDialog);
        this.itemsOnClick = click;
    }

    /**
     * 初始化界面控件的显示数据
     */
    private void initView() {
        View tv_cancel = findViewById(R.id.tv_cancel); //取消按钮;
        vLine = findViewById(R.id.vLine); //线
        ll_all = (FrameLayout) findViewById(R.id.ll_all); //框
        vAllLine = findViewById(R.id.vAllLine); //线
        vXcLine = findViewById(R.id.vXcLine); //线
        open_all = (TextView) findViewById(R.id.open_all);
        open_xc = (TextView) findViewById(R.id.open_xc);
        open_zx = (TextView) findViewById(R.id.open_zx);
        //设置按钮监听
        ll_all.setOnClickListener(itemsOnClick);
        open_xc.setOnClickListener(itemsOnClick);
        open_zx.setOnClickListener(itemsOnClick);
        tv_cancel.setOnClickListener(itemsOnClick);
        //设置窗口的相关属性
        Window dialogWindow = this.getWindow();
        // Only the width is replaced, with the full screen width, so the sheet spans edge to edge
        // while other attributes keep their current values.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参数值
        lp.width = ScreenUtil.getScreenWidth(getContext()); //宽度
        dialogWindow.setAttributes(lp);
        this.getWindow().setGravity(Gravity.BOTTOM); //设置显示在底部
        this.getWindow().setWindowAnimations(R.style.BottomDialog_Animation); //设置动画
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_window_vip); //设置布局
        this.setCanceledOnTouchOutside(true); //设置弹框可取消
        // Must follow setContentView, because the findViewById calls in initView search the layout
        // set there.
        initView(); //初始化
    }

    public void setOpenAll(String xcdl) {
        open_all.setText(xcdl);
    }

    public void setOpenAll(String xcdl, @DrawableRes int drawable) {
        // A resource id of 0 means no icon: any existing left drawable stays and only the text
        // changes.
        if (0 != drawable) {
            Drawable leftDrawable = getContext().getResources().getDrawable(drawable);
            // setCompoundDrawables needs explicit bounds; using the minimum size draws the icon at
            // its natural size.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            open_all.setCompoundDrawables(leftDrawable, null, null, null);
        }
        open_all.setText(xcdl);
    }

    /**
     * Each visibility setter toggles a row together with its divider; GONE removes both from
     * layout so no gap is left.
     */
    public void setOpenAllVisibility(boolean visibility) {
        open_all.setVisibility(visibility?View.VISIBLE:View.GONE);
        vAllLine.setVisibility(visibility?View.VISIBLE:View.GONE);
    }

    public void setOpenXCVisibility(boolean visibility) {
        open_xc.setVisibility(visibility?View.VISIBLE:View.GONE);
        vXcLine.setVisibility(visibility?View.VISIBLE:View.GONE);
    }

    public void setOpenXc(String xgdl) {
        open_xc.setText(xgdl);
    }

    public void setOpenZXVisibility(boolean visibility) {
        open_zx.setVisibility(visibility?View.VISIBLE:View.GONE);
        vLine.setVisibility(visibility?View.VISIBLE:View.GONE);
    }

    public void setOpenZx(String open_zx) {
        this.open_zx.setText(open_zx);
    }

}
