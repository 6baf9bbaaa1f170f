/*
 * Handles taps on a location row's choose icon. In runtime choose mode it toggles the row's chosen
 * flag and redraws that row. Otherwise it opens a location view for the parsed LocationMeta
 * through the delegate's context.
 */
package com.sk.personalcenter.adapter;

import android.view.View;

import com.common.lib.bean.MyCollectBean;
import com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta;
import com.renvovan.rainbowchat.utils.ActivityIntents;

class LocationChooseClickListener implements View.OnClickListener{

    final LocationDelegate delegate;
    final MyCollectBean bean;
    final int position;
    final LocationMeta meta;

    LocationChooseClickListener(LocationDelegate delegate, MyCollectBean bean, int position,
                                       LocationMeta meta) {
        this.delegate = delegate;
        this.bean = bean;
        this.position = position;
        this.meta = meta;
    }

    @Override
    public void onClick(View v) {
        // Unlike the row listener, this one does not consult the delegate's fixed chooseMode.
        if (delegate.adapter.isChooseMode()) {
            bean.setChoose(!bean.isChoose());
            delegate.adapter.notifyItemChanged(position);
        } else {
            delegate.context.startActivity(ActivityIntents.newViewLocationIntent(delegate.context, meta));
        }
    }

}
