// Stand-in for FlycoDialog's com.flyco.dialog.widget.base.BaseDialog (library not served by any registry):
// a small working dialog base. Subclasses build their content view in onCreateView(), wire it in
// setUiBeforShow(); show() does both (once) and shows a window-width, dim-background dialog.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    protected boolean mIsPopupStyle;
    protected float mWidthScale = 0.88f;
    protected LinearLayout mLlTop;
    private View contentView;

    public BaseDialog(Context context) {
        this(context, false);
    }

    public BaseDialog(Context context, boolean isPopupStyle) {
        super(context);
        // As the library does: the no-title feature is requested here, before any content exists,
        // since a subclass may build its content (showAtLocation) before the dialog's onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mContext = context;
        this.mIsPopupStyle = isPopupStyle;
    }

    /** The dialog's content view. */
    public abstract View onCreateView();

    /** Binds listeners and texts just before the dialog is shown. */
    public abstract void setUiBeforShow();

    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        this.mWidthScale = widthScale;
        return (T) this;
    }

    /** Shows the dialog with the given gravity and x/y offsets (in px). */
    public void showAtLocation(int gravity, int x, int y) {
        ensureContent();
        Window w = getWindow();
        if (w != null) {
            w.setGravity(gravity);
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.x = x;
            lp.y = y;
            w.setAttributes(lp);
        }
        setUiBeforShow();
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ensureContent();
        Window w = getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            w.setLayout(mWidthScale > 0 ? (int) (dm.widthPixels * mWidthScale) : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (w.getAttributes().gravity == Gravity.NO_GRAVITY)
                w.setGravity(Gravity.CENTER);
        }
    }

    private void ensureContent() {
        if (contentView == null) {
            mLlTop = new LinearLayout(mContext);
            mLlTop.setGravity(Gravity.CENTER);
            contentView = onCreateView();
            mLlTop.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setContentView(mLlTop);
        }
    }

    @Override
    public void show() {
        ensureContent();
        setUiBeforShow();
        super.show();
    }
}
