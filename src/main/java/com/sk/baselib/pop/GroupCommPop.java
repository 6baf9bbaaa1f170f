/*
 * Presents a full-screen popup with a title, a name field, a checkbox row and cancel and confirm
 * buttons. The constructor inflates the layout once, configures the window and calls initView to
 * find the views and wire the clicks. The checkbox row toggles the isFlg state, and the confirm
 * view hands that state to OnLoadListener.ok without closing the popup. Callers adjust texts with
 * setTitle, setConfig and setTvCancel, then show the popup with openPopWindow.
 */
package com.sk.baselib.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sk.baselib.R;

public class GroupCommPop  {
    private final Context mContext;
    private final PopupWindow popupWindow;
    private final View contentView;
    private TextView tvTitle;
    private TextView tvCancel;
    private TextView tvOk;
    private ImageButton ivClose;
    private ImageView ivCheck;
    private EditText edName;
    private LinearLayout lick;
    private OnLoadListener onUpdateListener;
    /**
     * Checkbox state, false at first; it lives as long as this object, so a reopened popup keeps
     * the last choice.
     */
    private boolean isFlg;

    public GroupCommPop(Context context) {
        mContext = context;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.group_comm_pop, null);

        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT,  //宽度(也可写固定值)
                LinearLayout.LayoutParams.MATCH_PARENT);  //高度(也可写固定值)


        popupWindow.setFocusable(true);
        // A background drawable is set together with outside-touchable so that touches outside the
        // content can close the window; because the window fills the screen, this colour covers
        // everything behind the content.
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent_50));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(R.style.pop_anim_style);
        initView(popupWindow.getContentView());
    }

    public void dismiss() {
        // The guard makes a call while the popup is hidden a no-op.
        if (popupWindow.isShowing()) popupWindow.dismiss();
    }

    public void initView(View view) {
        ivCheck = view.findViewById(R.id.ivCheck);
        edName = view.findViewById(R.id.edName);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvOk = view.findViewById(R.id.tvOk);
        lick = view.findViewById(R.id.lick);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap does nothing; the popup stays open either way, so the
                // caller dismisses it if needed.
                if (GroupCommPop.this.onUpdateListener != null)
                    GroupCommPop.this.onUpdateListener.ok(isFlg);

            }
        });
        lick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips isFlg and swaps the check icon so the image matches the flag that confirm
                // passes on.
                if (!isFlg) {
                    isFlg = true;
                    ivCheck.setImageResource(R.mipmap.icon_group_check_press);
                } else {
                    isFlg = false;
                    ivCheck.setImageResource(R.mipmap.icon_group_check);
                }
            }
        });
    }

    public void openPopWindow(int gravity) {
        // gravity alone places the full-screen window, with zero x and y offsets.
        popupWindow.showAtLocation(contentView, gravity, 0, 0);

    }

    public void setConfig(String text) {
        tvOk.setText(text);
    }

    public interface OnLoadListener {
        void ok(boolean isFlg);
    }

    public void setOnUpdateListener(OnLoadListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTvCancel() {
        tvCancel.setVisibility(View.GONE);

    }
}
