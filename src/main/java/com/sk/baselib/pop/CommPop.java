/*
 * Wraps a full-screen PopupWindow around a title and OK/Cancel layout. A constructor inflates the
 * view, configures the window and binds the views through initView, so the setters work right
 * after construction. Cancel dismisses the popup; OK only calls the registered listener's clear(),
 * so the caller decides when to close. openPopWindow shows it with a chosen gravity.
 */
package com.sk.baselib.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sk.baselib.R;

public class CommPop {

    private final Context mContext;
    private final PopupWindow popupWindow;
    private final View contentView;
    private TextView tvCancel;
    private ImageButton ivClose;
    private TextView tvOk;
    private TextView tvTitle;
    private EditText edName;

    /**
     * Optional; a null listener makes the OK button do nothing.
     */
    private OnLoadListener onUpdateListener;
    /**
     * Only stored; the background itself is applied in the two-argument constructor.
     */
    private int bgColor;

    public CommPop(Context mContext) {
        this.mContext = mContext;

        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_comm_pop, null);

        // MATCH_PARENT both ways plus disabled clipping let the semi-transparent backdrop cover
        // the whole screen, including areas past the normal window bounds.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent_50));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(R.style.pop_anim_style);

        initView(popupWindow.getContentView());

    }

    /**
     * Same setup as the one-argument constructor, but the half-transparent background is then
     * replaced. bgColor is an ARGB color value wrapped in a ColorDrawable, not a resource id.
     */
    public CommPop(Context mContext,int bgColor) {
        this.mContext = mContext;

        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_comm_pop, null);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent_50));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(R.style.pop_anim_style);

        initView(popupWindow.getContentView());

        this.bgColor=bgColor;
        popupWindow.setBackgroundDrawable(new ColorDrawable(bgColor));

    }

    /**
     * The isShowing check makes repeated calls harmless once the popup has closed.
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Runs from the constructors and must run before setTitle, setOKBg or setVisBile, which use
     * the views it binds.
     */
    public void initView(View view) {

        edName = (EditText) view.findViewById(R.id.edName);
        tvTitle= (TextView) view.findViewById(R.id.tvTitle);
        tvOk= (TextView) view.findViewById(R.id.tvOk);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // OK does not dismiss; the listener must call dismiss() itself if the popup should close.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUpdateListener!=null)
                onUpdateListener.clear();
            }
        });

    }

    /**
     * An Activity context anchors the popup to its decor view; any other context falls back to the
     * popup's own content view. Zero offsets leave placement to gravity alone.
     */
    public void openPopWindow(int gravity) {
        View parent = mContext instanceof Activity ? ((Activity) mContext).getWindow().getDecorView() : contentView;
        popupWindow.showAtLocation(parent, gravity, 0, 0);
    }

    /**
     * Takes a drawable resource id.
     */
    public void setOKBg(int res) {
        tvOk.setBackgroundResource(res);
    }

    public void setOnUpdateListener(OnLoadListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    public void setTitle(String str) {
        tvTitle.setText(str);
    }

    /**
     * GONE hides the Cancel button and frees its layout space.
     */
    public void setVisBile() {
        tvCancel.setVisibility(View.GONE);
    }

    public interface OnLoadListener {
        void clear();
    }

}
