package com.im.lib.im.pop;

import android.app.ActionBar;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.im.lib.im.manager.DataManager;
import com.im.lib.im.utils.StringUtil;
import com.sk.baselib.R;
import com.sk.baselib.utils.ScreenUtil;
import com.sk.baselib.utils.ScreenUtils;
import com.sk.baselib.utils.UiUtils;

/**
 * group chat
 */
public class CreateGroupPop {
    /**
     * Context
     */
    private final Context mContext;
    /**
     * The ejecting window
     */
    private final PopupWindow popupWindow;
    /**
     * Pop-up box layout
     */
    private final View contentView;

    private TextView tvNum, tvCancel, tvOk;
    private EditText edName;
    private ImageButton ivClose;

    /**
     * The window fills the screen with a half-transparent background. It takes focus and closes on
     * outside touches.
     */
    public CreateGroupPop(Context context) {
        this.mContext = context;
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        // The layout is inflated with no parent. Its size comes from the MATCH_PARENT values
        // passed to the PopupWindow.
        contentView = mLayoutInflater.inflate(R.layout.layout_create_group, null);
        //The height of the screen
        int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        //Status bar height
        int statusBarHeight1 = ScreenUtil.getStatusHeight(mContext);
        //Navigation bar height
        int navigationBarHeight = ScreenUtils.getNavigationBarHeight(mContext);
        //Initialize the ejector
        popupWindow = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        // The modality of the pop-up window is true
        popupWindow.setFocusable(true);
        //Background changes
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent_50));
        //Set whether the pop-up window can be triggered outside the boundary
        popupWindow.setOutsideTouchable(true);
        //Whether the window is clipped to the screen bounds
        popupWindow.setClippingEnabled(false);//Set to false to display pop-up windows in full screen areas
        //Set whether the pop-up window can be touched
        popupWindow.setTouchable(true);
        //Animation
        popupWindow.setAnimationStyle(R.style.pop_anim_style);
        //Control event
        initView(popupWindow.getContentView());
    }

    /**
     * The dismiss call is guarded, so it is a no-op when the window is not showing.
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void initView(View rootView) {
        tvNum = rootView.findViewById(R.id.tvNum);
        edName = rootView.findViewById(R.id.edName);
        tvOk = rootView.findViewById(R.id.tvOk);
        tvCancel = rootView.findViewById(R.id.tvCancel);
        // This finds the VIP level entry matching the user's own level and shows its member limit.
        // If none matches, tvNum keeps the layout text. If several match, the last one wins.
        for (int i = 0; i < DataManager.Companion.getInstance().getAppConfig().getVipLevelVoList().size(); i++) {
            if(DataManager.Companion.getInstance().getMyInfo().getVipLevel()
                    == DataManager.Companion.getInstance().getAppConfig().getVipLevelVoList().get(i).getVipLevel()){
                tvNum.setText(rootView.getContext().getString(R.string.qzdrs) + DataManager.Companion.getInstance().getAppConfig().getVipLevelVoList().get(i).getGroupMemberCount()+ rootView.getContext().getString(R.string.r));
            }
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps rejected by UiUtils.isNormalClick are ignored.
                if (!UiUtils.isNormalClick(v))
                    return;
                // Nothing happens without a listener or with an empty name. The value passed on is
                // the result of replaceBlank. The window stays open.
                if (onUpdateListener != null) {
                    String s = StringUtil.INSTANCE.replaceBlank(edName.getText().toString());
                    if (!TextUtils.isEmpty(s)) {
                        onUpdateListener.load(s);
                    }
                }
            }
        });
    }

    /**
     * Open pop-up windows
     *
     * @param gravity:Pop - up box position placement
     */
    public void openPopWindow(int gravity) {
        //showAtLocation(parent, gravity, x, y): gravity decides which corner of the screen the x and y offsets are relative to
        popupWindow.showAtLocation(contentView, gravity, 0, 0);
    }


    private OnLoadListener onUpdateListener;

    /**
     * The listener must be set before OK is tapped. Otherwise the tap does nothing.
     */
    public void setOnUpdateListener(OnLoadListener listener) {
        this.onUpdateListener = listener;
    }

    public interface OnLoadListener {
        public void load(String result);
    }
}
