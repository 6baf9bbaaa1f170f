/*
 * Displays one message hit from search history. bind shows the item's name, the content
 * highlighted through its ChatMessageHolder, and the sender's avatar. The click listener passes
 * the most recently bound MessageItem.
 */
package com.renvovan.rainbowchat.search.adapter.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.alarm.UserAvatarLoader;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.R;
import com.sk.baselib.view.HeadView;
import com.renvovan.rainbowchat.utils.HighlightUtils;

import listener.MessageListener;

import result.MessageItem;

/**
 * 搜索历史消息
 */
public class SearchMessageViewHolder extends BaseViewHolder<MessageItem> {

  private TextView nameView;
  private TextView detailView;
  private HeadView portrait;
  private MessageListener listener;
  /**
   * Null until bind runs; the click handler reads it at tap time instead of capturing it.
   */
  private MessageItem item;

  public SearchMessageViewHolder(@NonNull final View itemView, MessageListener listener) {
    super(itemView);
    portrait =  itemView.findViewById(R.id.item_iv_record_image);
    nameView =  itemView.findViewById(R.id.item_tv_chat_name);
    detailView =  itemView.findViewById(R.id.item_tv_chatting_records_detail);
    TextView dateView =  itemView.findViewById(R.id.item_tv_chatting_records_date);
    this.listener=listener;

    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(listener!=null){
          listener.onMessageClicked(item);
        }
      }
    });

  }

  @Override
  public void bind(MessageItem item) {
    this.item = item;

    // 显示处理
    nameView.setText(item.getName());
    detailView.setText(HighlightUtils.buildHighlightedText(item.getContent(), item.getHolder(), detailView.getContext()));
    // The sender id from the holder's message is turned into an Integer for the avatar loader; if
    // the id is text, it must be numeric, or Integer.valueOf throws NumberFormatException.
    UserAvatarLoader.refreshAvatarForContext(portrait.getRc_conversation_portrait(), MyApplicationUtils.getInstance(), Integer.valueOf(item.getHolder().getMessage().getSenderId()), 8, false,false);

  }
}
