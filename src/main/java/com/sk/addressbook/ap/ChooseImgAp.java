/*
 * An image-picker strip with two row kinds chosen by ChatImageItem.getType(): type 1 is an add
 * tile and type 2 is a chosen picture with a close button. Neither row changes the list itself;
 * both taps are handed to the ImageActionListener set through setListener, so adding, removing and
 * refreshing happen in that listener. While no listener is set, both taps do nothing.
 */
package com.sk.addressbook.ap;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.lib.utils.GlideUtil;
import com.sk.addressbook.R;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;

import java.util.List;

import model.ChatImageItem;

/**
 * 添加图片的适配器
 */
public class ChooseImgAp extends MultiItemTypeAdapter<ChatImageItem> {

    /**
     * Read when a tap happens, not when a row is bound, so a listener set after rows are drawn
     * still receives their taps.
     */
    private ImageActionListener listener;

    public ChooseImgAp(Context context, List<ChatImageItem> datas) {
        super(context, datas);
        this.items = datas;
        //注册添加的图标
        addItemViewDelegate(1, new ItemViewDelegate<ChatImageItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.list_item_add_pic;
            }

            @Override
            public boolean isForViewType(ChatImageItem item, int position) {
                // An item whose type is neither 1 nor 2 matches neither registered delegate.
                return item.getType() == 1;
            }

            @Override
            public void convert(ViewHolder holder, final ChatImageItem itemData, int position) {
                ImageView ivAdd = holder.getView(R.id.ivAdd);
                holder.getView(R.id.ivAdd).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onImageAddClicked();
                        }
                    }
                });
            }
        });
        //注册选择的图片
        addItemViewDelegate(2, new ItemViewDelegate<ChatImageItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.list_item_choose_pic;
            }
            @Override
            public boolean isForViewType(ChatImageItem item, int position) {
                return item.getType() == 2;
            }
            @Override
            public void convert(ViewHolder holder, final ChatImageItem itemData, final int position) {
                //移除图标
                holder.getView(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Passes the position this row had when it was last bound, which the
                            // listener receives as the index to remove.
                            listener.onImageRemoved(position);
                        }
                    }
                });
                RelativeLayout llayout = holder.getView(R.id.rlImg);
                ImageView ivChoose = holder.getView(R.id.ivChoose);
                //加载图片
                GlideUtil.getInstance().loadImage(ivChoose, itemData.getPath());
            }
        });
    }

    private final List<ChatImageItem> items;

    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks from the two row kinds: onImageAddClicked from the type 1 tile, and
     * onImageRemoved, with the bound position, from a type 2 close button.
     */
    public interface ImageActionListener {
        void onImageAddClicked();

        void onImageRemoved(int index);
    }
}
