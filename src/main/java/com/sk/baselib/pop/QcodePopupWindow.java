/*
 * Bottom popup offering a title action, a save-picture action and cancel. The caller's click
 * listener receives both the title and save taps, so it must tell them apart by view, while cancel
 * just dismisses. The activity window alpha is forced to 1.0 on creation and again on dismiss.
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
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sk.baselib.R;

public class QcodePopupWindow extends PopupWindow {

    public QcodePopupWindow(boolean isOwner, FragmentActivity activity, View.OnClickListener clickListener) {
        super(activity);
        LayoutInflater inflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.layout_qcode_pop, null);
        // Wrap-content size, focus and outside-touch dismissal, with a transparent background
        // drawable set alongside outside-touchable so that outside taps close the popup.
        this.setContentView(layout);
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.Buttom_Popwindow);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);

        TextView tvTitle = layout.findViewById(R.id.tvTitle);
        TextView tvSavePic = layout.findViewById(R.id.savePic);
        TextView tvCancel = layout.findViewById(R.id.cancel);
        // isOwner decides whether the title action is offered; when the title is GONE its listener
        // is still attached but cannot be tapped.
        if (isOwner) {
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        tvTitle.setOnClickListener(clickListener);
        tvSavePic.setOnClickListener(clickListener);
        // Cancel is handled here rather than by the caller's listener.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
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
