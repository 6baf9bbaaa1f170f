/*
 * A single-choice list of SelectableContact titles. Tapping a row clears the chosen flag on every
 * item, sets it on the tapped item and redraws the whole list, so after any tap exactly one item
 * is chosen. Each bind reads the chosen flag to pick between icon_choose and icon_no_choose.
 */
package com.sk.addressbook.ap;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sk.addressbook.R;

import java.util.List;

import model.SelectableContact;

public class ChooseAddAp extends BaseQuickAdapter<SelectableContact, BaseViewHolder> {

    public ChooseAddAp(int layoutResId, List<SelectableContact> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final SelectableContact item) {
        holder.setText(R.id.tvTitle,item.getTitle());
        holder.getView(R.id.rlItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //数据重置
                unselectAll();
                //再将当前选中设置为true
                item.setChosen(true);
                //刷新
                notifyDataSetChanged();
            }
        });
        //设置当前是否被选中
        holder.setImageResource(R.id.ivChoose,item.isChosen() ? R.mipmap.icon_choose :R.mipmap.icon_no_choose);
    }

    ///重置数据源,将他们设置为false
    public void  unselectAll(){
        // Changes the adapter's own data list in place but issues no notify, so used alone it
        // changes no visible row until the rows are rebound.
        for(int i = 0;i < getData().size();i++){
            getData().get(i).setChosen(false);
        }
    }
}
