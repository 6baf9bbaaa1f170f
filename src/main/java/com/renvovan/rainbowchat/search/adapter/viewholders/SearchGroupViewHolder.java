/*
 * Displays one group hit. bind highlights the group name where the result gives a match range,
 * loads the group avatar by group id, and builds a description line from the members whose names
 * matched. The group bean is kept for the click listener, which reads it when the row is tapped.
 */
package com.renvovan.rainbowchat.search.adapter.viewholders;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.alarm.UserAvatarLoader;
import com.common.lib.bean.CreateGroupBean;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.R;
import com.sk.baselib.view.HeadView;
import com.renvovan.rainbowchat.utils.HighlightUtils;

import java.util.List;

import listener.GroupListener;

import result.GroupResult;

/**
 * 搜索群聊结果
 */
public class SearchGroupViewHolder extends BaseViewHolder<GroupResult> {

  private TextView nameView;
  private TextView detailView;
  private HeadView portrait;
  private View descriptionView;

  private GroupListener listener;

  private CreateGroupBean group;

  public SearchGroupViewHolder(@NonNull final View itemView, GroupListener listener) {
    super(itemView);
    this.listener=listener;
    portrait = itemView.findViewById(R.id.iv_portrait);
    nameView = itemView.findViewById(R.id.tv_name);
    detailView = itemView.findViewById(R.id.tv_detail);
    descriptionView=itemView.findViewById(R.id.ll_description);
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(listener!=null){
          listener.onGroupClicked(group);
        }
      }
    });

  }

  @Override
  public void bind(GroupResult item) {
    group=item.getGroup();
    // 显示处理
    if(item.getFirst()!=(-1)){
      CharSequence charSequence = HighlightUtils.createBlueHighlight(group.getGroupName(), item.getFirst(), item.getSecond());
      nameView.setText(charSequence);
    }else{
      nameView.setText(group.getGroupName());
    }
    UserAvatarLoader.refreshAvatarForContext(portrait.getRc_conversation_portrait(), MyApplicationUtils.getInstance(), group.getGroupId(), 8, false,true);

    List<GroupResult.GroupMember> members = item.getMembers();
    // A null or empty member list hides the description line, so a recycled row does not show the
    // previous group's members.
    if(members==null||members.size()==0){
      descriptionView.setVisibility(View.GONE);
    }else{
      if (members.size()>0){
        descriptionView.setVisibility(View.VISIBLE);
        SpannableStringBuilder stringBuilder=new SpannableStringBuilder();
        for(int i=0;i<members.size();i++){
          GroupResult.GroupMember member = members.get(i);
          // Members without a match are left out. A matched member gets the separator unless it
          // sits at the last index, so matches A and C among members A, B, C give A、C.
          if(member.getFirst()!=-1){
            CharSequence charSequence = HighlightUtils.createBlueHighlight(member.getName(), member.getFirst(), member.getSecond());
            stringBuilder.append(charSequence);
            if(i!=(members.size()-1)){
              stringBuilder.append("、");
            }
          }
        }
        detailView.setText(stringBuilder);
      }
    }
  }
}
