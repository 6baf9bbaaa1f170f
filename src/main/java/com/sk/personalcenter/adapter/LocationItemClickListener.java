/*
 * Handles taps on a location row and picks one outcome by priority. With the delegate's fixed
 * chooseMode it reports the position to the ActionListener and the bean to the SelectListener,
 * each only if set. In runtime choose mode it toggles the chosen flag. Otherwise it opens the
 * location view.
 */
package com.sk.personalcenter.adapter;

import android.view.View;

import com.common.lib.bean.MyCollectBean;
import com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta;
import com.renvovan.rainbowchat.utils.ActivityIntents;

class LocationItemClickListener implements View.OnClickListener{

    final LocationDelegate delegate;
    final int position;
    final MyCollectBean bean;
    final LocationMeta meta;

    LocationItemClickListener(LocationDelegate delegate, int position, MyCollectBean bean,
                                     LocationMeta meta) {
        this.delegate = delegate;
        this.position = position;
        this.bean = bean;
        this.meta = meta;
    }

    @Override
    public void onClick(View v) {
        // Both listeners can fire for one tap, ActionListener first.
        if (delegate.chooseMode) {
            if (delegate.adapter.getActionListener() != null)
                delegate.adapter.getActionListener().onItemChoose(position);
            if (delegate.adapter.getItemClickListener() != null)
                delegate.adapter.getItemClickListener().onSelect(bean, position);
        } else if (delegate.adapter.isChooseMode()) {
            bean.setChoose(!bean.isChoose());
            // notifyItemChanged rebinds only this row, which redraws its choose icon from the new
            // flag.
            delegate.adapter.notifyItemChanged(position);
        } else {
            delegate.context.startActivity(ActivityIntents.newViewLocationIntent(delegate.context, meta));
        }
    }
}
