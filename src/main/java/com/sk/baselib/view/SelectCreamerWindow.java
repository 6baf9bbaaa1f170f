/*
 * Shows a full-width dialog pinned to the bottom of the screen, with two option rows and a cancel
 * row, all sent to one caller-supplied click listener. The constructor only stores the listener.
 * onCreate inflates select_creamer_window and then initView finds the views, wires the clicks and
 * stretches the window. The text and visibility setters need the dialog to have been created,
 * normally by show(), before they are called.
 */
package com.sk.baselib.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sk.baselib.R;
import com.sk.baselib.utils.ScreenUtil;

public class SelectCreamerWindow extends Dialog {

    /**
     * One listener serves both options and cancel; it has to switch on view id and dismiss the
     * dialog itself, since this class never does.
     */
    private final View.OnClickListener itemsOnClick;
    private TextView open_xc;
    private TextView open_zx;
    private View vLine;
    private View vAllLine;
    private View vXcLine;

    public SelectCreamerWindow(Context context,
                      View.OnClickListener itemsOnClick) {
        super(context, R.style.BottomDialog);
        this.itemsOnClick = itemsOnClick;

    }

    private void initView() {
        View btn_picture = findViewById(R.id.tv_cancel);
        vLine = findViewById(R.id.vLine);
        vAllLine = findViewById(R.id.vAllLine);
        vXcLine = findViewById(R.id.vXcLine);
        open_xc = findViewById(R.id.open_xc);
        open_zx = findViewById(R.id.open_zx);
        open_xc.setOnClickListener(itemsOnClick);
        open_zx.setOnClickListener(itemsOnClick);
        btn_picture.setOnClickListener(itemsOnClick);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Replaces the width from the BottomDialog theme so the sheet covers the whole screen
        // width.
        lp.width = ScreenUtil.getScreenWidth(getContext()); // 宽度为屏幕宽度
        dialogWindow.setAttributes(lp);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_creamer_window);
        setCanceledOnTouchOutside(true);
        initView();
    }

    public void setOpenXCVisibility(boolean flag) {
        this.open_xc.setVisibility(flag ? View.VISIBLE : View.GONE);
        this.vXcLine.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void setOpenXc(String text) {
        this.open_xc.setText(text);
    }

    /**
     * Hides open_zx together with vLine rather than a divider named after it, and GONE removes the
     * space of both views.
     */
    public void setOpenZXVisibility(boolean flag) {
        this.open_zx.setVisibility(flag ? View.VISIBLE : View.GONE);
        this.vLine.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void setOpenZx(String text) {
        this.open_zx.setText(text);
    }

}
