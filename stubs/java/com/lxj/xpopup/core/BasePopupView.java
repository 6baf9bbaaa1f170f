// Stand-in for XPopup (com.lxj.xpopup, li-xiaojun), which no registry serves. A small working replacement:
// the popup is a FrameLayout holding the inflated getImplLayoutId() layout, shown in a full-window dialog over
// a dimmed background; onCreate() runs once before the first show, dismiss() closes it.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();
    private boolean contentAdded;
    private boolean created;
    private Dialog dialog;
    private FrameLayout shadow;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout of the popup's own content (0: none). */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Where the popup sits in the window. */
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    protected int getPopupWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getPopupHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** Inflates getImplLayoutId() into this view (once). */
    protected void addInnerContent() {
        if (contentAdded) {
            return;
        }
        contentAdded = true;
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
        }
    }

    /** The inflated content (or this view when there is none). */
    public View getPopupImplView() {
        return getChildCount() > 0 ? getChildAt(0) : this;
    }

    public View getPopupContentView() {
        return this;
    }

    /** Runs once, after the content is inflated and before the popup is first shown. */
    protected void onCreate() {
    }

    protected void applyLightTheme() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public boolean isDismiss() {
        return !isShow();
    }

    public BasePopupView show() {
        if (isShow()) {
            return this;
        }
        addInnerContent();
        if (!created) {
            created = true;
            onCreate();
            applyLightTheme();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        shadow = new FrameLayout(getContext());
        shadow.setBackgroundColor(Boolean.FALSE.equals(popupInfo.hasShadowBg) ? Color.TRANSPARENT : 0x80000000);
        shadow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Boolean.FALSE.equals(popupInfo.isDismissOnTouchOutside)) {
                    dismiss();
                }
            }
        });
        setClickable(true); // touches on the popup itself do not reach the shadow
        shadow.addView(this, new FrameLayout.LayoutParams(getPopupWidth(), getPopupHeight(), getPopupGravity()));
        dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(shadow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setCancelable(!Boolean.FALSE.equals(popupInfo.isDismissOnBackPressed));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                dismiss();
            }
        });
        dialog.show();
        onShow();
        return this;
    }

    public void dismiss() {
        if (dialog == null) {
            return;
        }
        Dialog d = dialog;
        dialog = null;
        if (d.isShowing()) {
            d.dismiss();
        }
        if (shadow != null) {
            shadow.removeView(this);
            shadow = null;
        }
        onDismiss();
    }

    public void delayDismiss(long delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, delay);
    }
}
