/*
 * Shows a bottom sheet dialog with option rows and a cancel row, all reporting clicks to one
 * listener supplied by the caller. The constructor only keeps that listener. onCreate inflates the
 * layout, and initView binds the views and stretches the window to full screen width at the
 * bottom. The text and visibility setters use views found in initView, so they work only after
 * onCreate has run, which for a Dialog happens when it is first shown.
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

public class BookFriendPop extends Dialog {
   private final View.OnClickListener itemsOnClick;
    private View vLine,   vAllLine ,   vXcLine;
    private TextView open_all, open_xc, open_zx;

    public BookFriendPop(Context context, View.OnClickListener itemsOnClick) {
        super(context, R.style.BottomDialog);
        this.itemsOnClick = itemsOnClick;


    }

    private void initView() {
        View tv_cancel = findViewById(R.id.tv_cancel);
        vLine = findViewById(R.id.vLine);
        vAllLine = findViewById(R.id.vAllLine);
        vXcLine = findViewById(R.id.vXcLine);
        open_all = findViewById(R.id.open_all);
        open_xc = findViewById(R.id.open_xc);
        // All three rows share the caller's listener, so the caller tells them apart by view id.
        open_all.setOnClickListener(itemsOnClick);
        open_xc.setOnClickListener(itemsOnClick);

        tv_cancel.setOnClickListener(itemsOnClick);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is set to the full screen width so the sheet spans the bottom edge, and the
        // gravity and animation below keep it anchored there.
        lp.width = ScreenUtil.getScreenWidth(getContext());
        window.setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_friend);
        setCanceledOnTouchOutside(true);
        initView();

    }
    public void setOpenAll(String openAll){

        open_all.setText(openAll);
    }

    public void setOpenAllVisibility(boolean isView) {
        // The divider is hidden together with its row so no stray line remains between rows.
        open_all.setVisibility(isView?View.VISIBLE:View.GONE);
        vAllLine.setVisibility(isView?View.VISIBLE:View.GONE);
    }

    public void setOpenXCVisibility(boolean b) {

        open_xc.setVisibility(b?View.VISIBLE:View.GONE);
        vXcLine.setVisibility(b?View.VISIBLE:View.GONE);
    }

    public void setOpenXc(String openXC) {
        open_xc.setText(openXC);

    }
}
