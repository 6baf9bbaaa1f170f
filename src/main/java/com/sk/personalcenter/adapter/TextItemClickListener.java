/*
 * Handles taps on a text row's text area and picks one outcome by priority. Fixed choose mode
 * reports to the ActionListener and SelectListener, each if set. Runtime choose mode toggles the
 * bean's chosen flag and redraws the row. Otherwise the text detail page opens.
 */
package com.sk.personalcenter.adapter;

import android.view.View;

import com.common.lib.bean.MyCollectBean;

import router.RouteNavigator;

class TextItemClickListener implements View.OnClickListener{

    final TextDelegate delegate;
    final int position;
    final MyCollectBean bean;
    final String text;

    TextItemClickListener(TextDelegate delegate, int position, MyCollectBean bean,String text) {
        this.delegate = delegate;
        this.position = position;
        this.bean = bean;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // Fixed mode is checked before runtime mode, so a picker list never toggles chosen flags.
        if (delegate.chooseMode) {
            if (delegate.adapter.getActionListener() != null)
                delegate.adapter.getActionListener().onItemChoose(position);
            if (delegate.adapter.getItemClickListener() != null)
                delegate.adapter.getItemClickListener().onSelect(bean, position);
        } else if (delegate.adapter.isChooseMode()) {
            bean.setChoose(!bean.isChoose());
            delegate.adapter.notifyItemChanged(position);
        } else {
            // The detail page receives only the captured text under the key des; the bean itself
            // is not passed.
            RouteNavigator.getInstance().build("/personalcenter/personalcenter_text_collect").withString("des", text).navigation();
        }
    }
}
