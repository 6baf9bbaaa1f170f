/*
 * Builds the collect menu popup. Each LinearLayout row in the layout is measured and widened to
 * the widest row, and every row gets the caller's click listener. The popup itself is fixed at
 * ScreenUtil.dip2px(activity, 76) wide. On dismiss, the activity window's alpha is reset to fully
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
import com.sk.baselib.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;

public class CollectPopupWindow extends PopupWindow {

    public CollectPopupWindow(final FragmentActivity activity, View.OnClickListener listener) {

        super(activity);

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup menuView = (ViewGroup) inflater.inflate(R.layout.popu_collect,
                null);
        // Each row is measured with UNSPECIFIED specs to get its natural width; the shared
        // listener means the caller must tell clicks apart by view id.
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
        // Throws NoSuchElementException if the layout has no LinearLayout child; otherwise, for
        // example, rows of 90 and 140 both become 140.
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


        // The popup width is then fixed by dip2px(activity, 76) rather than taken from maxWidth,
        // so rows wider than that are clipped by the window.
        this.setContentView(menuView);
        // 设置弹出窗体的宽

        this.setWidth(ScreenUtil.dip2px(activity,76));
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together with the transparent background let an outside
        // tap or back press dismiss the popup.
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        this.setAnimationStyle(R.style.Buttom_Popwindow);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Alpha 1f is applied both now and on dismiss, keeping the activity window fully opaque.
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
