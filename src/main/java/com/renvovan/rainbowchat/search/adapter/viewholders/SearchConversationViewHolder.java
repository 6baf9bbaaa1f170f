/*
 * Displays one conversation hit in the search results. bind stores the ContactResult and shows the
 * message's display name. It renders the first text with highlights built from the result's
 * ChatMessageHolder, then loads or clears the portrait. The click listener set in the constructor
 * reads the stored item at click time, so it reports whatever bind last supplied.
 */
package com.renvovan.rainbowchat.search.adapter.viewholders;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.alarm.UserAvatarLoader;
import app.chat.state.ChatMessageHolder;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.R;
import com.sk.baselib.view.HeadView;
import com.renvovan.rainbowchat.utils.HighlightUtils;

import listener.ConversationListener;

import result.ContactResult;

/**
 * 搜索会话结果
 */
public class SearchConversationViewHolder extends BaseViewHolder<ContactResult> {

  private TextView nameView;
  private TextView detailView;
  private HeadView portrait;

  private ConversationListener listener;
  /**
   * Set only by bind, and null until the first bind, so a click before binding passes null to the
   * listener.
   */
  private ContactResult item;

  public SearchConversationViewHolder(@NonNull final View itemView, ConversationListener listener) {
    super(itemView);
    this.listener=listener;
    portrait = itemView.findViewById(R.id.iv_portrait);
    nameView = itemView.findViewById(R.id.tv_name);
    detailView = itemView.findViewById(R.id.tv_detail);
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(listener!=null){
          listener.onConversationClicked(item);
        }
      }
    });
  }

  @SuppressLint("StringFormatInvalid")
  @Override
  public void bind(ContactResult item) {
    this.item = item;
    // 显示处理
    ChatMessageHolder holder = item.getHolder();
    nameView.setText(holder.getMessage().getDispyName());
    // The highlight is built from the holder belonging to this same result, with the item view's
    // context passed along.
    detailView.setText(HighlightUtils.buildHighlightedText(item.getFirstText(), holder, itemView.getContext()));
    // The avatar is refreshed only when third text exists. Otherwise the portrait is cleared so a
    // recycled row shows no earlier avatar. The text must parse as an integer, or Integer.valueOf throws
    // NumberFormatException.
    if(item.getThirdText() != null) {
      Log.i("TAG", item.getThirdText());
      // The third text is parsed as the numeric id for the avatar loader, and the holder's
      // selection flag is forwarded as the loader's last argument.
      UserAvatarLoader.refreshAvatarForContext(holder.isSelected()?portrait.getRc_conversation_portrait():portrait.getRc_conversation_portrait(), MyApplicationUtils.getInstance(), Integer.valueOf(item.getThirdText()), 8, false,holder.isSelected());
    } else {
      portrait.getRc_conversation_portrait().setImageDrawable(null);
    }
  }


}
