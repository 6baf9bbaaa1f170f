/*
 * Avatar widget that inflates a rounded image, a corner badge and a role frame, then sizes them
 * from XML attributes. Construction reads head_height, head_width, visible_vip and head_type,
 * sizes the root from the first two and picks the badge size from the height. setVipVisible
 * derives the badge from head_type and visible_vip, and setVip and setHeadType rerun it after
 * changing their field. setGroupRole can hide the badge behind an owner or manager frame, but a
 * later setVip or setHeadType may show it again next to the frame.
 */
package com.sk.baselib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makeramen.roundedimageview.RoundedImageView;
import com.sk.baselib.R;
import com.sk.baselib.utils.ScreenUtil;

public class VipImageHeadView extends RelativeLayout {
    RoundedImageView roundedImageView;
    ImageView iv_number_vip;
    private ImageView ivFrame;
    private RelativeLayout rl_root;
    private int role;
    int visible_vip;
    int head_type;

    public VipImageHeadView(@NonNull Context context) {
        this(context, null);
    }

    public VipImageHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipImageHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view puts the inflated children inside it, so the findViewById calls
        // in initWidget can find them.
        LayoutInflater.from(context).inflate(R.layout.include_head_img, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VipImageHeadView);
        initWidget(typedArray);
    }

    private void initWidget(TypedArray typedArray) {
        roundedImageView = (RoundedImageView) findViewById(R.id.avatar_img);
        iv_number_vip = (ImageView) findViewById(R.id.iv_number_vip);
        ivFrame = (ImageView) findViewById(R.id.ivFrame);
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        // The 60 defaults are raw pixels, not dp, because getDimension returns pixels.
        int h = (int) typedArray.getDimension(R.styleable.VipImageHeadView_head_height, 60);//默认60px
        int w = (int) typedArray.getDimension(R.styleable.VipImageHeadView_head_width, 60);//默认60px
        // 0 hides the badge, 1 shows silver, 2 shows gold; head_type 2 overrides both with the
        // notice badge.
        visible_vip = typedArray.getInteger(R.styleable.VipImageHeadView_visible_vip, 0);
        head_type = typedArray.getInteger(R.styleable.VipImageHeadView_head_type, 0);
        setVipVisible();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
        rl_root.setLayoutParams(layoutParams);
        if (h > ScreenUtil.dip2px(getContext(), 60)) {
            int size = ScreenUtil.dip2px(getContext(), 18);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(size, size);
            param.setMargins(0, 0, ScreenUtil.dip2px(getContext(), 10), 0);
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            iv_number_vip.setLayoutParams(param);
        }
        RelativeLayout.LayoutParams param;
        // E.g. if 42dp converts to 84px, the 60px default height falls below it and gets a 14dp
        // badge, while 84px and up get 18dp. These params are set last, so the badge always ends
        // pinned bottom-right with zero margins.
        if (h < ScreenUtil.dip2px(getContext(), 42)) {//头像小于42dp时角标缩小
            int size = ScreenUtil.dip2px(getContext(), 14);
            param = new RelativeLayout.LayoutParams(size, size);
        } else {
            int size = ScreenUtil.dip2px(getContext(), 18);
            param = new RelativeLayout.LayoutParams(size, size);
        }
        param.setMargins(0, 0, 0, 0);
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iv_number_vip.setLayoutParams(param);
        // Recycled only after every attribute has been read; the array must not be read after
        // this.
        typedArray.recycle();//回收
    }

    private void setVipVisible() {
        // head_type 2 wins: the notice badge shows whatever visible_vip holds.
        if (head_type == 2) {
            iv_number_vip.setVisibility(View.VISIBLE);
            iv_number_vip.setBackgroundResource(R.mipmap.notice_number);
        } else {
            // Values other than 0, 1 or 2 leave the badge's visibility and image as they were.
            if (visible_vip == 0) {
                iv_number_vip.setVisibility(View.GONE);
            } else if (visible_vip == 1) {
                iv_number_vip.setVisibility(View.VISIBLE);
                iv_number_vip.setBackgroundResource(R.mipmap.vip_silver);
            } else if (visible_vip == 2) {
                iv_number_vip.setVisibility(View.VISIBLE);
                iv_number_vip.setBackgroundResource(R.mipmap.vip_gold_lb);
            }
        }
    }

    public RoundedImageView getRoundedImageView() {
        return roundedImageView;
    }

    public void setGroupRole(Integer role) {//角色：1-群主 2-管理员
        // null only hides the frame; the badge keeps its current state.
        if (role == null) {
            ivFrame.setVisibility(GONE);
        } else {
            this.role = role;
            // Roles 1 and 2 swap the badge for a frame; any other value hides the frame and leaves
            // the badge alone.
            switch (role) {
                case 1:
                    ivFrame.setImageResource(R.mipmap.frame_group_owner);
                    ivFrame.setVisibility(VISIBLE);
                    iv_number_vip.setVisibility(GONE);
                    break;
                case 2:                    //管理员
                    ivFrame.setImageResource(R.mipmap.frame_group_manager);
                    ivFrame.setVisibility(VISIBLE);
                    iv_number_vip.setVisibility(GONE);
                    break;
                default:
                    ivFrame.setVisibility(GONE);
                    break;
            }
        }
    }

    public void setHeadType(int headType) {
        head_type = headType;
        setVipVisible();
    }

    public void setVip(int vip) {
        visible_vip = vip;
        setVipVisible();
    }

}
