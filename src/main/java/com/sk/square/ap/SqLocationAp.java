/*
 * Shows place entries as rows with a title, an optional address line and a check mark, and lets
 * the user pick one. Tapping a row clears the selected flag on every entry in the adapter's data,
 * then sets it on the tapped entry and redraws the whole list. After that, the entry is reported
 * to the listener if one is set.
 */
package com.sk.square.ap;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sk.square.R;
import com.sk.square.bean.MyPoiItemBean;

import java.util.List;

public class SqLocationAp extends BaseQuickAdapter<MyPoiItemBean, BaseViewHolder> {
    private LocationSelectListener listener;

    public SqLocationAp(int layoutResId, List<MyPoiItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyPoiItemBean item) {
        holder.setText(R.id.tvCity, item.getTitle());
        // An entry with an address shows the detail line and a dark title. An entry without one
        // removes the detail line from the layout, not just hides it, and uses the accent color
        // for the title.
        if (!TextUtils.isEmpty(item.getAddress())) {
            holder.setVisible(R.id.tvDetails, true);
            holder.setTextColor(R.id.tvCity, getContext().getResources().getColor(R.color.hd_font_33));
        } else {
            holder.setGone(R.id.tvDetails, true);
            holder.setTextColor(R.id.tvCity, getContext().getResources().getColor(R.color.check_3e5df9));
        }
        // Null or empty addresses are written as an empty string, so a recycled row never keeps
        // another entry's address text.
        holder.setText(R.id.tvDetails, TextUtils.isEmpty(item.getAddress()) ? "" : item.getAddress());
        // 设置选中状态
        if (item.isSelected()) {
            holder.setVisible(R.id.ivChoose, true);
        } else {
            holder.setVisible(R.id.ivChoose, false);
        }
        // 设置点击事件
        holder.itemView.setOnClickListener(v -> {
            // 更新选中状态
            resetSelection();
            item.setSelected(true);
            // A full redraw is needed because the row that was checked before also has to lose its
            // check mark. The listener runs after this, so it receives the entry with selected
            // already set to true.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onLocationSelected(item);
            }
        });
    }

    /**
     * Clears the flag on every item in the current data but does not refresh the views, so the
     * caller has to notify the adapter afterwards.
     */
    private void resetSelection() {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setSelected(false);
        }
    }

    /**
     * Setting a listener is optional. With none set, taps still move the selection but report
     * nothing.
     */
    public void setListener(LocationSelectListener listener) {
        this.listener = listener;
    }

    public interface LocationSelectListener {
        void onLocationSelected(MyPoiItemBean item);
    }
}
