/*
 * Handles taps on a text row's choose icon. In fixed choose mode it passes the bean to the
 * SelectListener if one is set. In runtime choose mode it toggles the chosen flag. Otherwise it
 * routes to the text detail page with the text under the key des.
 */
package com.sk.personalcenter.adapter;

import android.view.View;

import com.common.lib.bean.MyCollectBean;

import router.RouteNavigator;

class TextChooseClickListener implements View.OnClickListener{

    final TextDelegate delegate;
    final MyCollectBean bean;
    final int position;
    final String text;

    TextChooseClickListener(TextDelegate delegate,MyCollectBean bean,int position,String text) {
        this.delegate = delegate;
        this.bean = bean;
        this.position = position;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // Unlike the row listener, this one sends no position to the ActionListener.
        if (delegate.chooseMode) {
            if (delegate.adapter.getItemClickListener() != null)
                delegate.adapter.getItemClickListener().onSelect(bean, position);
        } else if (delegate.adapter.isChooseMode()) {
            bean.setChoose(!bean.isChoose());
            delegate.adapter.notifyItemChanged(position);
        } else {
            RouteNavigator.getInstance().build("/personalcenter/personalcenter_text_collect").withString("des", text).navigation();
        }
    }

}
