/*
 * Bottom-anchored dialog with three option rows and a cancel button, each wired to one
 * caller-supplied click listener. Construction only keeps the listener. onCreate inflates the
 * layout and calls initView, which finds the views, attaches the listener and sizes the window to
 * the screen width. Because the view fields are assigned there, the setters may be called only
 * after the dialog has been created, for example after show().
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
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.sk.baselib.R;
import com.sk.baselib.utils.ScreenUtil;

/**
 * 底部弹出的选择窗口,方便复用
 *
 */
public class SelectWindow extends Dialog {
    private TextView open_xc;
    private View vXcLine;
    private TextView open_all;
    private View vAllLine;
    private View vLine;
    private TextView open_zx;
    /**
     * One listener for all four targets; callers branch on the clicked view's id.
     */
    private final View.OnClickListener itemsOnClick;

    public SelectWindow(Context context, View.OnClickListener click) {
        super(context, R.style.BottomDialog);
        this.itemsOnClick = click;
    }

    /**
     * 初始化界面控件的显示数据
     */
    private void initView() {
        View tv_cancel = findViewById(R.id.tv_cancel); //取消按钮;
        vLine = findViewById(R.id.vLine); //线
        vAllLine = findViewById(R.id.vAllLine); //线
        vXcLine = findViewById(R.id.vXcLine); //线
        open_all = (TextView) findViewById(R.id.open_all);
        open_xc = (TextView) findViewById(R.id.open_xc);
        open_zx = (TextView) findViewById(R.id.open_zx);
        //设置按钮监听
        open_all.setOnClickListener(itemsOnClick);
        open_xc.setOnClickListener(itemsOnClick);
        open_zx.setOnClickListener(itemsOnClick);
        tv_cancel.setOnClickListener(itemsOnClick);
        //设置窗口的相关属性
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参数值
        // Full screen width makes the bottom sheet span edge to edge; the remaining window
        // attributes are kept.
        lp.width = ScreenUtil.getScreenWidth(getContext()); //宽度
        dialogWindow.setAttributes(lp);
        this.getWindow().setGravity(Gravity.BOTTOM); //设置显示在底部
        this.getWindow().setWindowAnimations(R.style.BottomDialog_Animation); //设置动画
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_window); //设置布局
        this.setCanceledOnTouchOutside(true); //设置弹框可取消
        // Runs after setContentView so the lookups in initView find the inflated views.
        initView(); //初始化
    }

    public void setOpenAll(String xcdl) {
        open_all.setText(xcdl);
    }

    public void setOpenAll(String xcdl, @DrawableRes int drawable) {
        // Passing 0 skips the icon, leaving any earlier left drawable in place, and just updates
        // the text.
        if (0 != drawable) {
            Drawable leftDrawable = getContext().getResources().getDrawable(drawable);
            // Bounds must be set for setCompoundDrawables to draw; the minimum size keeps the icon
            // at its natural size.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            open_all.setCompoundDrawables(leftDrawable, null, null, null);
        }
        open_all.setText(xcdl);
    }

    /**
     * Showing or hiding a row also toggles its divider line; GONE collapses both so the remaining
     * rows close up.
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
