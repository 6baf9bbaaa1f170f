/*
 * Builds a bottom sheet with an optional title, an optional confirm button and an optional list of
 * strings. Each list item gets an icon when one is supplied at its index. Callers chain
 * setStringData, isShowOk and the listener setters, then show it; onCreate reads those fields when
 * it binds the views, so the setters should run before the sheet is built. A list tap reports
 * position and text to the select listener, confirm only notifies, and cancel or any dismiss
 * reports onCancel.
 */
package com.im.lib.im.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.im.lib.im.R;
import com.im.lib.im.utils.DisplayUtil;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.lxj.xpopup.widget.VerticalRecyclerView;

import java.util.Arrays;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * 底部popView
 */
public class BottomBasePop extends BottomPopupView {

    TextView tv_ok;
    TextView tv_cancel;
    TextView tv_title;
    /**
     * Defaults to true, so the confirm button shows unless isShowOk(false, ...) is called; it
     * shows with empty text if no tip was set.
     */
    boolean isShowPop = true;
    RecyclerView recyclerView;
    String[] data;
    CharSequence title;
    String OKTitle;

    /**
     * Drawable resource ids matched to data by index; a shorter array leaves the trailing items
     * without icons, e.g. three ids for five items hides the image on items 3 and 4.
     */
    int[] iconIds;

    private OnSelectListener selectListener;
    private OnConfirmListener mListener = null;


    public BottomBasePop(@NonNull Context context) {
        super(context);
        // Attaches the content from getImplLayoutId so the findViewById calls in onCreate can find
        // its views.
        addInnerContent();
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.bottom_layout_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancel();
                }
                // Calls the parent dismiss directly, skipping this class's override, so onCancel
                // fires once from this click instead of twice.
                BottomBasePop.super.dismiss();
            }
        });
        // A null or empty title hides both the title view and the divider view, if the layout has
        // one.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setVisibility(VISIBLE);
            tv_title.setText(title);
        } else {
            if (findViewById(R.id.xpopup_divider) != null) {
                findViewById(R.id.xpopup_divider).setVisibility(GONE);
            }
            tv_title.setVisibility(GONE);
        }
        if (isShowPop) {
            tv_ok.setVisibility(VISIBLE);
            tv_ok.setText(OKTitle);
        } else {
            tv_ok.setVisibility(GONE);
        }
        tv_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only notifies and leaves the sheet open, so closing it is up to the
                // listener.
                if (mListener != null) {
                    mListener.onConfirm();
                }
            }
        });
        if (data != null) {
            recyclerView.setVisibility(VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Arrays.asList wraps data as a fixed-size list that serves as the adapter's item
            // source.
            BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.bottom_layout_item, Arrays.asList(data)) {
                @Override
                protected void convert(@NonNull BaseViewHolder helper, String item) {
                    ImageView iv_image = helper.getView(R.id.iv_image);
                    TextView tv_text = helper.getView(R.id.tv_text);
                    if (iconIds != null) {
                        // The icon index is the item's position in the list; items at or beyond
                        // iconIds.length get their image hidden.
                        if (getItemPosition(item) < iconIds.length) {
                            iv_image.setVisibility(VISIBLE);
                            iv_image.setImageResource(iconIds[getItemPosition(item)]);
                        } else {
                            if (iv_image != null) {
                                iv_image.setVisibility(GONE);
                            }
                        }
                    } else {
                        if (iv_image != null) {
                            iv_image.setVisibility(GONE);
                        }
                    }
                    tv_text.setText(item);
                    tv_text.setGravity(Gravity.CENTER);
                }
            };
            baseQuickAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    if (selectListener != null) {
                        selectListener.onSelect(position, (String) adapter.getData().get(position));
                    }
                    // Closes 100 ms after the tap, and only if autoDismiss is set; it goes through
                    // the overridden dismiss, so the confirm listener's onCancel also fires after
                    // a selection.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (popupInfo.autoDismiss)
                                dismiss();
                        }
                    }, 100);
                }
            });
            recyclerView.setAdapter(baseQuickAdapter);
            ((VerticalRecyclerView) recyclerView).setupDivider(false);
        } else {
            // With no data the list is hidden, leaving only the title and buttons.
            recyclerView.setVisibility(GONE);
        }


        applyLightTheme();
    }


    @Override
    protected void applyLightTheme() {
        super.applyLightTheme();
        // 10 dp converted to pixels, e.g. about 30 px on a density-3 screen; the first two corner
        // radii get it and the last two are 0.
        int radius = DisplayUtil.INSTANCE.dip2px(getContext(), 10);
        getPopupImplView().setBackground(XPopupUtils.createDrawable(getResources().getColor(R.color._xpopup_light_color), radius, radius, 0, 0));
    }

    public BottomBasePop setStringData(CharSequence title, String[] data, int[] iconIds) {
        this.title = title;
        this.data = data;
        this.iconIds = iconIds;
        return this;
    }


    public BottomBasePop isShowOk(boolean isShowPop, String tip) {
        this.isShowPop = isShowPop;
        this.OKTitle = tip;
        return this;
    }


    public BottomBasePop setOnConfirmListener(OnConfirmListener listener) {
        this.mListener = listener;
        return this;
    }

    public BottomBasePop setOnSelectListener(OnSelectListener l) {
        selectListener = l;
        return this;
    }

    public interface OnConfirmListener {
        void onConfirm();

        void onCancel();

    }

    /**
     * Every dismiss through this method reports onCancel after the parent closes the sheet.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mListener != null) {
            mListener.onCancel();
        }


    }


}
