/*
 * Shows the team-creation layout in a fixed-size popup derived from the screen size. Its width is
 * the screen width less dip2px(40) and its height the screen height less dip2px(300). The popup is
 * focusable and outside-touchable, and the activity window's alpha is held at fully opaque,
 * including on dismiss.
 */
package com.sk.baselib.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.sk.baselib.R;
import com.sk.baselib.utils.ScreenUtil;

/**
 * 创建聊天弹窗
 */
public class CreateChatsPopupWindow extends PopupWindow {

    @SuppressWarnings("deprecation")
    public CreateChatsPopupWindow(final FragmentActivity activity, View.OnClickListener listener) {

        super(activity);

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup menuView = (ViewGroup) inflater.inflate(R.layout.dialog_create_team,
                null);
        // Must come before the size setters, which read the context through getContentView() and
        // would get null before this call.
        this.setContentView(menuView);

        // For example, if getScreenWidth returns 1080 and dip2px(40) returns 120, the width is
        // 960. The height on the next line follows the same rule with 300.
        this.setWidth(ScreenUtil.getScreenWidth(this.getContentView().getContext())-ScreenUtil.dip2px(this.getContentView().getContext(), 40));
        // 设置弹出窗体的高
        this.setHeight(ScreenUtil.getScreenHeight(this.getContentView().getContext())-ScreenUtil.dip2px(this.getContentView().getContext(), 300));
        // Focusable plus outside-touchable and the transparent background let an outside tap or
        // back press close the popup.
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        this.setAnimationStyle(R.style.Buttom_Popwindow);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Alpha 1f is applied now and again on dismiss, so the activity window is never left
        // dimmed.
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
