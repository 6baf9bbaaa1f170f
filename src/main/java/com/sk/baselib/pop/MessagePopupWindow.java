/*
 * Builds a wrap-content popup from a menu layout whose LinearLayout rows share one click listener
 * and are stretched to a common width. The constructor measures each row, widens them all to match
 * the widest, then configures the window. It sets the activity window alpha to 1.0 both on
 * creation and again when the popup is dismissed.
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
import java.util.List;

public class MessagePopupWindow extends PopupWindow {


    public MessagePopupWindow(FragmentActivity activity, View.OnClickListener clickListener) {
        super(activity);
        LayoutInflater inflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.popu_message, null);
        View childAt = null;
        List<Integer> numbers = new ArrayList<>();
        // First pass: measures each LinearLayout row unconstrained to get its natural width and
        // attaches the shared listener; other children are skipped.
        for (int i = 0; i < layout.getChildCount(); i++) {
            childAt = layout.getChildAt(i);
            if (childAt instanceof LinearLayout) {
                childAt.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                numbers.add(childAt.getMeasuredWidth());
                ((LinearLayout) childAt).setOnClickListener(clickListener);
            }
        }
        // Throws NoSuchElementException when the layout has no LinearLayout child, because the
        // list is then empty. Example: rows measuring 120 and 180 pixels both end up 180 wide.
        int maxWidth = Collections.max(numbers);
        for (int i = 0; i < layout.getChildCount(); i++) {
            childAt = layout.getChildAt(i);
            if (childAt instanceof LinearLayout) {
                //设置LinearLayout宽度,两个LinearLayout均设置成最大宽度值，达到两个LinearLayout显示长度相同的效果
                LinearLayout.LayoutParams paramItem = (LinearLayout.LayoutParams) childAt.getLayoutParams();
                paramItem.width = maxWidth;
                childAt.setLayoutParams(paramItem);
            }

        }
        this.setContentView(layout);
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.Buttom_Popwindow);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        // Alpha 1.0 keeps the activity unshaded; the dismiss listener repeats it so that any
        // dimming applied elsewhere is undone when the popup closes.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
        //设置监听,可以在关闭时恢复界面透明
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

}
