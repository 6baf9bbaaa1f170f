/*
 * Shows a full-width dialog pinned to the bottom of the screen, with three option rows and a
 * cancel row that all report to one caller-supplied click listener. The constructor only stores
 * the listener. onCreate inflates quit_window and then runs initView, which finds the views, wires
 * the clicks and sizes the window. The text and visibility setters therefore need the dialog to
 * have been created first, normally by show().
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

public class QuitWindow extends Dialog {

    /**
     * Shared by every row, cancel included; nothing here dismisses the dialog, so the listener
     * must tell rows apart by view id and dismiss it itself.
     */
    private final View.OnClickListener itemsOnClick;
    private TextView open_all;
    private TextView open_xc;
    private TextView open_zx;
    private View vLine;
    private View vAllLine;
    private View vXcLine;

    public QuitWindow(Context context,
                      View.OnClickListener itemsOnClick) {
        super(context, R.style.BottomDialog);
        this.itemsOnClick = itemsOnClick;

    }

    private void initView() {
        View btn_picture = findViewById(R.id.tv_cancel);
        vLine = findViewById(R.id.vLine);
        vAllLine = findViewById(R.id.vAllLine);
        vXcLine = findViewById(R.id.vXcLine);
        open_all = findViewById(R.id.open_all);
        open_xc = findViewById(R.id.open_xc);
        open_zx = findViewById(R.id.open_zx);
        open_all.setOnClickListener(itemsOnClick);
        open_xc.setOnClickListener(itemsOnClick);
        open_zx.setOnClickListener(itemsOnClick);
        btn_picture.setOnClickListener(itemsOnClick);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Overrides the theme's width so the sheet spans the full screen width; the height
        // attribute is left as the theme sets it.
        lp.width = ScreenUtil.getScreenWidth(getContext()); // 宽度为屏幕宽度
        dialogWindow.setAttributes(lp);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quit_window);
        setCanceledOnTouchOutside(true);
        initView();
    }

    public void setOpenAll(String text) {
        this.open_all.setText(text);
    }

    /**
     * Uses GONE, not INVISIBLE, so a hidden row and its divider give up their space and the
     * remaining rows close up.
     */
    public void setOpenAllVisibility(boolean flag) {
        this.open_all.setVisibility(flag ? View.VISIBLE : View.GONE);
        this.vAllLine.setVisibility(flag ? View.VISIBLE : View.GONE);

    }

    public void setOpenXCVisibility(boolean flag) {
        this.open_xc.setVisibility(flag ? View.VISIBLE : View.GONE);
        this.vXcLine.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void setOpenXc(String text) {
        this.open_xc.setText(text);
    }

    /**
     * open_zx is paired with vLine; vAllLine and vXcLine belong to the other two rows.
     */
    public void setOpenZXVisibility(boolean flag) {
        this.open_zx.setVisibility(flag ? View.VISIBLE : View.GONE);
        this.vLine.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void setOpenZx(String text) {
        this.open_zx.setText(text);
    }

}
