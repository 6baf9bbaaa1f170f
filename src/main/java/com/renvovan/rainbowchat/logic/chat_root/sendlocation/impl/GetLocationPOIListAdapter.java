/*
 * Feeds a list of AMap PoiItem objects to a RecyclerView and marks a single selected row with a
 * check box. Each row stores its position as the view tag. A click reads that position back and
 * calls setSelectedPosition, which redraws every row and runs the onSelectionChanged hook; the
 * index then goes to the optional IntListener. getSelectedLocationMeta turns the chosen item into
 * a LocationMeta. The list is held by reference, so changes its owner makes appear after a notify
 * call.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta;

import java.util.List;

import app.location2.IntListener;
import text.StringUtils;

public class GetLocationPOIListAdapter extends RecyclerView.Adapter<GetLocationPOIListAdapter.ItemViewHolder>{
    private Context context = null;
    private List<PoiItem> poiItems = null;
    private IntListener itemClickListener = null;

    /**
     * Index of the checked row; -1 means none. The value is not checked against the list size when
     * it is set.
     */
    private int selectedPosition = -1;

    public GetLocationPOIListAdapter(Context context, List<PoiItem> poiItems) {
        this.context = context;
        this.poiItems = poiItems;
    }

    /**
     * Empty hook run after every setSelectedPosition call, including the -1 reset from
     * clearSelection; subclasses override it.
     */
    protected void onSelectionChanged(){

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Returns null only when the list is null or empty. Otherwise a selection outside the list is
     * clamped: with no selection (-1) the first item is used, and with 5 items a stored 7 becomes
     * 4.
     */
    public LocationMeta getSelectedLocationMeta(){
        LocationMeta lm = null;
        if(poiItems != null && poiItems.size() > 0) {

            int pis = getSelectedPosition();
            pis = pis < 0?0:pis >= poiItems.size()?poiItems.size() - 1:pis;

            PoiItem poiItem = poiItems.get(pis);
            lm = new LocationMeta();
            lm.setLocationTitle(poiItem.getTitle());
            lm.setLatitude(poiItem.getLatLonPoint().getLatitude());
            lm.setLongitude(poiItem.getLatLonPoint().getLongitude());

            // A GetLocationPOIEntity supplies its own text, which may be null; any other item
            // joins province, city, district and snippet.
            String lc = (poiItem instanceof GetLocationPOIEntity)? ((GetLocationPOIEntity)poiItem).getLocationContent(): poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet();
            lm.setLocationContent(lc);
        }

        return lm;
    }

    /**
     * 清除选项
     */
    public void clearSelection(){
        setSelectedPosition(-1);
        // 通知自身adapter改变
        super.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The tag is reset on each bind, so a recycled view reports the position it now shows.
        holder.itemView.setTag(position);
        PoiItem item = poiItems.get(position);

        if(position == getSelectedPosition())
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);

        holder.titleView.setText(item.getTitle());

        // 消息内容
        String message = item instanceof GetLocationPOIEntity? ((GetLocationPOIEntity)item).getLocationContent(): item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet();
        // When the text is empty, the coordinates are shown instead, longitude first.
        if(StringUtils.isEmpty(message, true))
            message = "经度：" + item.getLatLonPoint().getLongitude()+" 纬度：" + item.getLatLonPoint().getLatitude();
        holder.messageView.setText(message);

        // 为控件绑定事件监听器
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (Integer) v.getTag();

                // The selection is set before the listener runs, so the listener sees the new
                // position through getSelectedPosition.
                setSelectedPosition(index);

                if (itemClickListener != null) {
                    itemClickListener.onResult(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return poiItems == null? 0: poiItems.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_get_location_pio_item, parent, false));
    }
    public void setItemClickListener(IntListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置选项
     *
     * @param selectedPosition 选项值
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // 通知自身adapter改变
        super.notifyDataSetChanged();

        onSelectionChanged();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView messageView;
        CheckBox checkBox;

        public ItemViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.chatting_get_location_pio_item_tv_title);
            messageView = v.findViewById(R.id.chatting_get_location_pio_item_tv_message);
            checkBox = v.findViewById(R.id.chatting_get_location_pio_item_checkBox);
        }
    }
}
