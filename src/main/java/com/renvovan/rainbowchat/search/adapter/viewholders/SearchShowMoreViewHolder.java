/*
 * Displays the show more row of a search section. bind stores the IntegerResult and sets the label
 * from its value, and a tap passes that same value to the ShowMoreListener.
 */
package com.renvovan.rainbowchat.search.adapter.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.im.lib.im.R;

import listener.ShowMoreListener;

import result.IntegerResult;

/**
 * 搜索展示更多结果
 */
public class SearchShowMoreViewHolder extends BaseViewHolder<IntegerResult> {

  private TextView moreView;

  private ShowMoreListener listener;

  /**
   * Read at tap time, so the listener gets the value from the latest bind.
   */
  private IntegerResult item;

  public SearchShowMoreViewHolder(@NonNull final View itemView, ShowMoreListener listener) {
    super(itemView);
    this.listener=listener;
    moreView=itemView.findViewById(R.id.search_show_more);
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(listener!=null){
          listener.onShowMoreClicked(item.getValue());
        }
      }
    });
  }

  @Override
  public void bind(IntegerResult item) {
    this.item = item;
    moreView.setText(item.getValue());
  }
}
