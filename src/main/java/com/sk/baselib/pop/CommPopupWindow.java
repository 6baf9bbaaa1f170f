/*
 * Builds the comment action popup, optionally showing the add-friends row and its vFz view. Every
 * LinearLayout row is measured, set to the widest row's width and given the caller's click
 * listener. The popup wraps its content, and on dismiss the activity window's alpha is reset to
 * fully opaque.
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

public class CommPopupWindow extends PopupWindow {

    @SuppressWarnings("deprecation")
    public CommPopupWindow(final FragmentActivity activity, View.OnClickListener listener,boolean isShow) {
        super(activity);

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup menuView = (ViewGroup) inflater.inflate(R.layout.popu_comment,
                null);

        // isShow toggles the add_friends row and the vFz view together.
        if(isShow){
            menuView.findViewById(R.id.add_friends).setVisibility(View.VISIBLE);
            menuView.findViewById(R.id.vFz).setVisibility(View.VISIBLE);
        }else {
            menuView.findViewById(R.id.add_friends).setVisibility(View.GONE);
            menuView.findViewById(R.id.vFz).setVisibility(View.GONE);
        }

        // measure ignores visibility, so a GONE add_friends row is still measured and can still
        // set the shared width. One listener serves all rows, told apart by view id.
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
        // Throws NoSuchElementException when there is no LinearLayout child; otherwise, for
        // example, widths 150, 110 and 130 all become 150.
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
        // Focusable plus outside-touchable and a non-null background let an outside tap or back
        // press dismiss it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        this.setAnimationStyle(R.style.Buttom_Popwindow);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Alpha 1f is applied now and on dismiss, so the activity window stays fully opaque.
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
