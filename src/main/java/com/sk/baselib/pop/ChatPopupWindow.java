/*
 * Builds a wrap-content chat bubble menu from a layout and shows only the rows that suit a message
 * type. The constructor picks the visible rows, measures every LinearLayout row and widens all
 * rows to the widest one so they line up. It then attaches the caller's one click listener to each
 * row and configures the window. On dismiss, the activity window's alpha is set back to fully
 * opaque.
 */
package com.sk.baselib.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.sk.baselib.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 聊天气泡弹窗
 */
public class ChatPopupWindow extends PopupWindow {

    private final int type;

    /**
     * 聊天气泡弹窗
     */
    public ChatPopupWindow(int type, final FragmentActivity activity, View.OnClickListener listener){
        super(activity);
        this.type = 0;


        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup menuView = (ViewGroup) inflater.inflate(R.layout.popu_chat,
                null);

        LinearLayout llFz = menuView.findViewById(R.id.llFz);
        LinearLayout llzF = menuView.findViewById(R.id.llzF);
        LinearLayout llSc = menuView.findViewById(R.id.llSc);
        LinearLayout llch = menuView.findViewById(R.id.llch);
        LinearLayout llDel = menuView.findViewById(R.id.llDel);
        LinearLayout llDx = menuView.findViewById(R.id.llDx);
        LinearLayout llyy = menuView.findViewById(R.id.llyy);

        // Type 0 makes six rows visible (all but llzF); types 1 and 2 make five visible (not llFz
        // or llzF); any other type makes three visible. Rows not named here keep the visibility
        // the layout gives them.
        if(type==0){
            llFz.setVisibility(View.VISIBLE);
            llSc.setVisibility(View.VISIBLE);
            llch.setVisibility(View.VISIBLE);
            llDel.setVisibility(View.VISIBLE);
            llDx.setVisibility(View.VISIBLE);
            llyy.setVisibility(View.VISIBLE);
        }else if(type==1||type==2){
            llSc.setVisibility(View.VISIBLE);
            llch.setVisibility(View.VISIBLE);
            llDel.setVisibility(View.VISIBLE);
            llDx.setVisibility(View.VISIBLE);
            llyy.setVisibility(View.VISIBLE);
        }else {
            llSc.setVisibility(View.VISIBLE);
            llDel.setVisibility(View.VISIBLE);
            llDx.setVisibility(View.VISIBLE);
        }
        // measure(0, 0) passes UNSPECIFIED specs, which yields each row's natural width.
        // Visibility is ignored here, so hidden rows are measured and counted too. One listener
        // serves every row, so the caller must tell rows apart by view id.
        ArrayList<Integer> widthList = new ArrayList<>();
        for (int i = 0; i < menuView.getChildCount(); i++) {
            View childAt = menuView.getChildAt(i);
            if (childAt instanceof LinearLayout) {
                //测量该LinearLayout的宽度并添加到List中
                childAt.measure(0, 0);
                widthList.add(childAt.getMeasuredWidth());
                ((LinearLayout) childAt).setOnClickListener(listener);
            }
        }
        // Collections.max throws NoSuchElementException if the layout has no LinearLayout child.
        // For example, widths 120, 200 and 160 give 200, and every row is then set to 200.
        int maxWidth = Collections.max(widthList);
        //二次遍历，为每一个LinearLayout设置宽度
        for (int i = 0; i < menuView.getChildCount(); i++) {
            View childAt = menuView.getChildAt(i);
            if (childAt instanceof LinearLayout) {
                //设置宽度为获取到的最大值
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childAt.getLayoutParams();
                layoutParams.width = maxWidth;
                childAt.setLayoutParams(layoutParams);
            }
        }
        this.setContentView(menuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside or the back key dismiss the popup.
        // The non-null background set below is what the window uses to take those outside touches.
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        this.setAnimationStyle(R.style.Buttom_Popwindow);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Alpha is forced to 1f now and again on dismiss, so the activity window stays fully
        // opaque around the popup.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1f;
        activity.getWindow().setAttributes(params);
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow()
                        .getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);

            }
        });

    }
}
