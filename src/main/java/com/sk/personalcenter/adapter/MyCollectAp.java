/*
 * Multi-type RecyclerView adapter for collected items, where an item's collectType selects the row
 * view: 5 a header with filter tabs, 0 text, 1 image, 2 video, 3 voice and 4 location. The text,
 * image, video and location delegates hold this adapter and a fixed mode flag. They read the
 * runtime choose mode and the listeners back through the package-private getters. setEditMode
 * flips the runtime mode and rebinds every row. Row listeners then either toggle each bean's
 * chosen flag in place or report through ActionListener and SelectListener.
 */
package com.sk.personalcenter.adapter;

import android.content.Context;
import android.view.View;

import com.common.lib.bean.MyCollectBean;
import com.google.gson.Gson;
import com.im.lib.im.utils.TimeUtils;
import com.sk.personalcenter.R;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;

import java.util.List;

public class MyCollectAp extends MultiItemTypeAdapter<MyCollectBean> {

    /**
     * Runtime multi-select flag, false until setEditMode is called. Delegates read it on every
     * bind and listeners on every click.
     */
    private boolean chooseMode;
    /**
     * Receives header tab clicks and, in fixed choose mode, row choices by position.
     */
    private ActionListener actionListener;
    /**
     * Receives the tapped bean itself in fixed choose mode and is set through setOnSelectListener.
     */
    private SelectListener itemClickListener;

    /**
     * mode is copied into every delegate and stays fixed for this adapter. setEditMode does not
     * change it, and listeners check it before the runtime choose mode.
     */
    public MyCollectAp(Context context, List<MyCollectBean> datas, boolean mode) {
        super(context, datas);

        // Header row: each tab reports its filter type to the action listener
        addItemViewDelegate(5, new ItemViewDelegate<MyCollectBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_collect_title;
            }

            @Override
            public boolean isForViewType(MyCollectBean item, int position) {
                return item.getCollectType() == 5;
            }

            @Override
            public void convert(ViewHolder holder, MyCollectBean bean, final int position) {
                holder.getView(R.id.tvMedio).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tab types are 1 here, 2 for Location and 3 for Text; the position passed
                        // is the header's own row.
                        actionListener.onTitleClick(position, 1);
                    }
                });
                holder.getView(R.id.Voice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                holder.getView(R.id.Location).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onTitleClick(position, 2);
                    }
                });
                holder.getView(R.id.tvText).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onTitleClick(position, 3);
                    }
                });
            }

        });
        // Each delegate is registered under a view-type key equal to the collectType it matches.
        addItemViewDelegate(0, new TextDelegate(this, mode));
        addItemViewDelegate(1, new ImageDelegate(this, mode));
        addItemViewDelegate(2, new VideoDelegate(this, mode));
        // Voice rows show a fixed icon with the sender name and date, and no click listeners are
        // attached to them.
        addItemViewDelegate(3, new ItemViewDelegate<MyCollectBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_type_voice;
            }

            @Override
            public boolean isForViewType(MyCollectBean item, int position) {
                return item.getCollectType() == 3;
            }

            @Override
            public void convert(ViewHolder holder, MyCollectBean bean, final int position) {
                if (bean.getCollectBody() == null)
                    return;
                Gson gson = new Gson();
                MyCollectBean collectBean = gson.fromJson(bean.getCollectBody(), MyCollectBean.class);
                holder.setImageResource(R.id.ivVoice, R.mipmap.icon_voice);
                holder.setText(R.id.name, bean.getNickName());
                holder.setText(R.id.tvDate, TimeUtils.getFriendlyTimeDesc(bean.getTimestamp()));
            }

        });
        // Only the location delegate takes the Context, which it uses to start the location view.
        addItemViewDelegate(4, new LocationDelegate(this, context, mode));


    }

    ActionListener getActionListener() {
        return actionListener;
    }

    /**
     * Runtime mode, kept apart from the constructor's mode that the delegates hold.
     */
    boolean isChooseMode() {
        return chooseMode;
    }

    SelectListener getItemClickListener() {
        return itemClickListener;
    }

    public interface ActionListener {
        /**
         * Called with the row position when a row is tapped while a delegate's fixed chooseMode is
         * set.
         */
        void onItemChoose(int position);

        /**
         * Type is the tab's filter number, 1, 2 or 3, sent from the header row.
         */
        void onTitleClick(int position, int Type);
    }

    /**
     * In the shown listeners, only text and location rows call this, and only in fixed choose
     * mode.
     */
    public interface SelectListener {
        void onSelect(MyCollectBean bean, int position);
    }

    /**
     * Switches the multi-select mode and redraws the list.
     */
    public void setEditMode(boolean mode) {
        this.chooseMode = mode;
        // A full rebind is needed because every visible row shows or hides its choose icon. The
        // beans' chosen flags are left as they were.
        notifyDataSetChanged();
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOnSelectListener(SelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
