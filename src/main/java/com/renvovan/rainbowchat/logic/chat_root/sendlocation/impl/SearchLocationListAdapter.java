/*
 * Shows AMap search results in a RecyclerView, with the current keyword highlighted in red in each
 * title and address line. Unlike the POI list, it hides the check box and keeps no selection. A
 * click only passes the row position, read back from the view tag, to the optional IntListener.
 * updateData swaps both the list and the keyword, then redraws every row.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.im.lib.im.R;

import java.util.List;

import app.location2.IntListener;

public class SearchLocationListAdapter extends RecyclerView.Adapter<SearchLocationListAdapter.SearchViewHolder>{
    private static final String TAG = SearchLocationListAdapter.class.getSimpleName();

    private Context context = null;
    private List<PoiItem> poiItems = null;
    /**
     * Starts empty, so titles are not highlighted until updateData supplies a keyword.
     */
    private String keyword = "";
    private IntListener itemClickListener = null;

    public SearchLocationListAdapter(Context context, List<PoiItem> poiItems) {
        this.context = context;
        this.poiItems = poiItems;
    }

    /**
     * Wraps the first match of key in a red font tag. Each segment is HTML-escaped first, so only
     * that tag is parsed. For example, "A&B cafe" with "cafe" becomes "A&amp;B <font
     * color=#c1342d>cafe</font>". Any exception, including a null key, is logged and the plain
     * text is returned.
     */
    private static CharSequence highlightKeyword(String contentText, String key) {
        CharSequence formatContent = contentText;
        try{
            if (contentText != null && contentText.contains(key)) {
                int keyPosition = contentText.indexOf(key);
                int keyWordLength = key.length();
                // 各段内容先做html转义，只保留高亮用的font标签
                String keyVideoMessage = TextUtils.htmlEncode(contentText.substring(0,keyPosition)) + "<font color=#c1342d>" + TextUtils.htmlEncode(contentText.substring(keyPosition, keyWordLength + keyPosition)) + "</font>" + TextUtils.htmlEncode(contentText.substring(keyWordLength + keyPosition, contentText.length()));
                formatContent = Html.fromHtml(keyVideoMessage);
            }
        }catch (Exception e){
            Log.w(TAG, e);
        }

        return formatContent;
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        // The position is stored on the view so the shared click handler knows which row was
        // tapped after recycling.
        holder.itemView.setTag(position);
        PoiItem item = poiItems.get(position);

        // Search rows reuse the POI item layout, so its check box is hidden here.
        holder.checkBox.setVisibility(View.GONE);

        // 标题
        CharSequence title = item.getTitle();
        // An empty or null keyword leaves the title as the plain string.
        title = TextUtils.isEmpty(keyword)?title: highlightKeyword(item.getTitle(), keyword);
        holder.titleView.setText(title);

        // 消息内容
        CharSequence message = item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet();
        // The address line is highlighted even with an empty keyword. contains("") is true, so the
        // text goes through Html.fromHtml with an empty font span at position 0 and looks
        // unchanged. A null keyword throws inside highlightKeyword, and the plain text is kept.
        message = highlightKeyword(message.toString(), keyword);
        holder.messageView.setText(message);

        // 为控件绑定事件监听器
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (Integer) v.getTag();

                if (itemClickListener != null) {
                    itemClickListener.onResult(index);
                }
            }
        });
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_get_location_pio_item, parent, false));
    }

    /**
     * 更新数据
     */
    public void updateData(List<PoiItem> poiItems, String keyword) {
        // Replaces the list reference rather than copying into it, so later changes to the passed
        // list show on the next notify.
        this.keyword = keyword;

        this.poiItems = poiItems;

        super.notifyDataSetChanged();
    }

    public void setItemClickListener(IntListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list from updateData shows as zero rows.
        return poiItems == null? 0: poiItems.size();
    }

    static class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView messageView;
        CheckBox checkBox;

        public SearchViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.chatting_get_location_pio_item_tv_title);
            messageView = v.findViewById(R.id.chatting_get_location_pio_item_tv_message);
            checkBox = v.findViewById(R.id.chatting_get_location_pio_item_checkBox);
        }
    }
}
