/*
 * A group-detail member grid with two tile kinds picked by GroupMemberVo.getChooseType(): type 1
 * is a member tile and type 2 is an add-member tile. Member tiles show a VIP head, an avatar, a
 * display name and an admin badge, and tapping the head opens that member's user page through
 * DiscoverNavigator. Tapping the add tile calls the DetailsListener and does nothing while none is
 * set. The getItemCount, getItemViewType and onViewRecycled overrides hand straight to the base
 * adapter.
 */
package com.sk.addressbook.ap;

import app.alarm.UserAvatarLoader;
import app.util.DiscoverNavigator;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.common.lib.bean.GroupMemberVo;
import com.sk.addressbook.R;
import com.sk.baselib.view.HeadView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;

import java.util.List;

/**
 * 群详情用户列表适配器
 */
public class GroupDetailsAp extends MultiItemTypeAdapter<GroupMemberVo> {

    /**
     * Kept in its own field so the member delegate can pass it to UserAvatarLoader.
     */
    private final Context context;
    private DetailsListener listener;

    public GroupDetailsAp(Context context, List<GroupMemberVo> datas) {
        super(context, datas);
        // 初始化变量
        this.context = context;

        // 添加按钮视图代理
        this.addItemViewDelegate(2, new ItemViewDelegate<GroupMemberVo>() {
            @Override
            public boolean isForViewType(GroupMemberVo item, int position) {
                // Tiles are selected by chooseType, not by the type field that the other
                // GroupMemberVo adapter here uses.
                return item.getChooseType() == 2;
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_group_details_add;
            }

            @Override
            public void convert(ViewHolder holder, GroupMemberVo item, int position) {
                holder.setOnClickListener(R.id.ivHeader, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAddMemberClicked();
                        }
                    }
                });
            }
        });

        this.addItemViewDelegate(1, new ItemViewDelegate<GroupMemberVo>() {
            @Override
            public boolean isForViewType(GroupMemberVo item, int position) {
                return item.getChooseType() == 1;
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_group_details_header;
            }

            @Override
            public void convert(ViewHolder holder, GroupMemberVo item, int position) {

                HeadView head = holder.getView(R.id.ivHeader);
                head.setVip(item.getVipLevel());
                UserAvatarLoader.refreshAvatarForContext(head.getRc_conversation_portrait(), context, item.getMemberId(), 8, false, false);

                // A non-empty group nickname wins; when it is empty or null, the account nickname
                // is shown instead.
                holder.setText(R.id.tvName, !TextUtils.isEmpty(item.getGroupNickName()) ? item.getGroupNickName() : item.getNickName());
                // Admin type 30 shows icon_qz and 20 shows icon_manager. Any other value hides the
                // badge and clears its image, so a recycled tile does not keep an old badge.
                if (item.getAdminType() == 30) {
                    holder.setVisible(R.id.ivAdminType, true);
                    holder.setImageResource(R.id.ivAdminType, R.mipmap.icon_qz);
                } else if (item.getAdminType() == 20) {
                    holder.setVisible(R.id.ivAdminType, true);
                    holder.setImageResource(R.id.ivAdminType, R.mipmap.icon_manager);
                } else {
                    holder.setVisible(R.id.ivAdminType, false);
                    holder.setImageResource(R.id.ivAdminType, 0);
                }

                holder.setOnClickListener(R.id.ivHeader, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The page is opened with the member id and group id of the item bound to
                        // this tile.
                        DiscoverNavigator.openUserPage(item.getMemberId(), item.getGroupId(), 4, 1);
                    }
                });

            }
        });
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public interface DetailsListener {
        void onAddMemberClicked();
    }

    public void setListener(DetailsListener listener) {
        this.listener = listener;
    }
}
