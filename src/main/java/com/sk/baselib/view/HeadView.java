/*
 * Composite avatar view that inflates a portrait, a corner badge image and a text label into
 * itself, then lets callers toggle the badge and the label. The badge is shared by the group icon
 * and the VIP icon. setIsGroup and the one-argument setVip both increment badgeRequest. setVip's
 * posted UI-thread update applies only if its captured number still matches, so the latest of
 * those calls decides the badge. The label follows a similar latest-call rule: the posted runnable
 * rechecks the adv field before showing text.
 */
package com.sk.baselib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.lib.db.ThreadManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sk.baselib.R;

public class HeadView extends FrameLayout {

    RoundedImageView rc_conversation_portrait;
    ImageView vipHead;
    TextView tv_head_adv;
    /**
     * 10 is the default and 20 is the value setVip treats as VIP; reading the styled attribute
     * into this field does not by itself change the badge.
     */
    private int vip = 10;
    private int adv;
    private boolean isGroup = false;
    /**
     * Generation counter for badge updates; each setVip or setIsGroup call increments it, so older
     * posted setVip runnables see a mismatch and skip.
     */
    private int badgeRequest;

    public HeadView(@NonNull Context context) {
        this(context, null);
    }

    public HeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true makes the inflated children part of this FrameLayout, so the
        // findViewById calls below find them on this view.
        LayoutInflater.from(context).inflate(R.layout.layout_head_view, this, true);
        rc_conversation_portrait = findViewById(R.id.rc_conversation_portrait);
        vipHead = findViewById(R.id.vipHead);
        tv_head_adv = findViewById(R.id.tv_head_adv);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeadView);
        if (typedArray != null) {
            vip = typedArray.getInteger(R.styleable.HeadView_HeadView_is_vip, 10);
        }
        typedArray.recycle();
    }

    public ImageView getRc_conversation_portrait() {
        return rc_conversation_portrait;
    }

    public TextView getTv_head_adv() {
        return tv_head_adv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setAdv(int adv) {
        this.adv = adv;
        Log.i("testess", adv+" setAdv "+tv_head_adv.getVisibility());
        if (adv == 10) {
            // Showing the label is posted through ThreadManager, while hiding it in the else
            // branch runs at once on the caller's thread.
            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Rechecks at run time: if setAdv(5) arrives after setAdv(10) but before this
                    // runs, the label stays hidden.
                    if (HeadView.this.adv != 10) {
                        return;
                    }
                    try {
                        tv_head_adv.setText(getResources().getText(R.string.head_adv));
                        tv_head_adv.setVisibility(VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } else {
            try {
                tv_head_adv.setText("");
                tv_head_adv.setVisibility(GONE);
                Log.i("testess", " tv_head_adv ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setIsGroup(boolean isGroup) {
        Log.i("test", isGroup+" isGroup ");
        this.isGroup = isGroup;
        // Incrementing makes any pending setVip runnable skip, so an earlier VIP request cannot
        // overwrite the group icon or hide it.
        badgeRequest++;
        if (isGroup) {
            vipHead.setImageResource(R.mipmap.icon_message_group);
            vipHead.setVisibility(VISIBLE);
        } else {
            vipHead.setVisibility(GONE);
        }
    }

    /**
     * Only swaps the field; the new view is not added to this layout, yet the getter and later
     * calls act on it.
     */
    public void setRc_conversation_portrait(RoundedImageView rc_conversation_portrait) {
        this.rc_conversation_portrait = rc_conversation_portrait;
    }

    public void setTv_head_adv(TextView tv_head_adv) {
        this.tv_head_adv = tv_head_adv;
    }

    public void setVip(int vip) {
        this.vip = vip;
        Log.i("test", vip+" changVip "+vipHead.getVisibility());
        // Captured copy of the new generation; for example, setVip(20) then setVip(10) capture 1
        // and 2, so the first runnable sees badgeRequest 2 and skips.
        final int request = ++badgeRequest;
        try {
            if (vip == 20) {
                ThreadManager.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (request != badgeRequest) {
                            return;
                        }
                        vipHead.setImageResource(R.mipmap.head_vip);
                        vipHead.setVisibility(VISIBLE);
                    }
                });
            } else {
                ThreadManager.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (request != badgeRequest) {
                            return;
                        }
                        vipHead.setVisibility(GONE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies on the calling thread without touching badgeRequest; a nonzero msgType is used as
     * the drawable resource id in place of the VIP icon.
     */
    public void setVip(int vip,int msgType ){
        this.vip = vip;
        Log.i("test", vip+" changVip "+msgType);
        try {
            if (vip == 20) {
                vipHead.setImageResource(msgType!=0?msgType: R.mipmap.head_vip);
                vipHead.setVisibility(VISIBLE);
            } else {
                vipHead.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
