/*
 * A group chat list with two row kinds chosen by CreateGroupBean.getType(): type 1 rows show a
 * group's avatar and name, and a type 2 row shows how many groups the list holds. On each bind the
 * count is worked out from the size of the adapter's whole data list, with one entry counted as
 * the count row itself.
 */
package com.sk.addressbook.ap;

import app.alarm.UserAvatarLoader;

import android.content.Context;

import com.common.lib.bean.CreateGroupBean;
import com.sk.addressbook.R;
import com.sk.baselib.view.HeadView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;

import java.util.List;

/**
 * 群聊列表
 */
public class GroupChatAP extends MultiItemTypeAdapter<CreateGroupBean> {

    public GroupChatAP(Context context, List<CreateGroupBean> datas) {
        super(context, datas);
        addItemViewDelegate(1, new ItemViewDelegate<CreateGroupBean>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.list_item_group_chat;
                    }

                    @Override
                    public boolean isForViewType(CreateGroupBean item, int position) {
                        return item.getType() == 1;
                    }

                    @Override
                    public void convert(ViewHolder holder, CreateGroupBean item, int position) {
                        HeadView avatarView = holder.getView(R.id.ivGroupView);
                        // The avatar is fetched by group id with the last argument set to true,
                        // where the member rows in this package pass false. setIsGroup then marks
                        // the HeadView as a group head.
                        UserAvatarLoader.refreshAvatarForContext(avatarView.getRc_conversation_portrait(), context, item.getGroupId(), 8, false, true);
                        holder.setText(R.id.tvGroupName, item.getGroupName());
                        avatarView.setIsGroup(true);
                    }
                }
        );

        addItemViewDelegate(2, new ItemViewDelegate<CreateGroupBean>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.list_item_group_count;
                    }

                    @Override
                    public boolean isForViewType(CreateGroupBean item, int position) {
                        return item.getType() == 2;
                    }

                    @Override
                    public void convert(ViewHolder holder, CreateGroupBean item, int position) {
                        // With more than one entry, one is subtracted for the count row, so 5
                        // entries give 4个群聊. With one entry or none the size is shown as it is, so
                        // a list holding only the count row reads 1个群聊.
                        if (getDatas().size() > 1) {
                            holder.setText(R.id.tvNum, (getDatas().size() - 1) + "个群聊");
                        } else {
                            holder.setText(R.id.tvNum, getDatas().size() + "个群聊");
                        }
                    }
                }
        );
    }

}
