/*
 * A group member management list over GroupMemberVo. Type 0 rows are members with a VIP head, an
 * avatar, a display name and a checkbox, and type 2 is an add button. While editable is true,
 * checkboxes are hidden, member taps do nothing and the add button shows. While it is false,
 * checkboxes show, taps flip the member's check flag and the add button hides. The ManagerListener
 * receives the add tap and each toggled member.
 */
package com.sk.addressbook.ap;

import app.alarm.UserAvatarLoader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.graphics.drawable.DrawableCompat;

import com.common.lib.bean.GroupMemberVo;
import com.sk.addressbook.R;
import com.sk.baselib.view.HeadView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;

import java.util.List;

public class GroupManagerAp extends MultiItemTypeAdapter<GroupMemberVo> {
    private ManagerListener listener;
    /**
     * Starts true, so a new adapter opens with the add button visible and no checkboxes.
     */
    private boolean editable = true;

    public GroupManagerAp(Context context, List<GroupMemberVo> datas) {
        super(context, datas);
        // 用户项视图代理
        addItemViewDelegate(0, new ItemViewDelegate<GroupMemberVo>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.row_black_friend;
            }

            @Override
            public boolean isForViewType(GroupMemberVo item, int position) {
                return item.getType() == 0;
            }

            @Override
            public void convert(ViewHolder holder, GroupMemberVo item, int position) {

                // A non-empty group nickname is preferred; otherwise the account nickname is
                // shown.
                String sName = !TextUtils.isEmpty(item.getGroupNickName()) ? item.getGroupNickName() : item.getNickName();
                holder.setText(R.id.nick_name_tv, sName);
                HeadView headView = holder.getView(R.id.vip_head);

                headView.setVip(item.getVipLevel());
                // The avatar comes from UserAvatarLoader by member id, using the context passed to
                // the constructor.
                UserAvatarLoader.refreshAvatarForContext(headView.getRc_conversation_portrait(), context, item.getMemberId(), 8, false, false);

                CheckBox cbInstant = holder.getView(R.id.cb_instant);
                //切换选中状态
                holder.setOnClickListener(R.id.rlUserInfo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggling works only in the non-editable mode. The listener receives the
                        // item after its flag has flipped, so isCheck() there already returns the
                        // new state.
                        if (!editable) {
                            item.setCheck(!item.isCheck());
                            //刷新当前item
                            notifyItemChanged(position);
                            if (listener != null) {
                                listener.onMemberChecked(item);
                            }
                        }
                    }
                });
                // 初始化状态
                if (!editable) {
                    holder.getView(R.id.cb_instant).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.cb_instant).setVisibility(View.GONE);
                }
                // The checked state and the drawable are both reset from the item on every bind,
                // which stops recycled rows from showing a previous member's selection.
                if (item.isCheck()) {
                    // 设置为选中状态
                    cbInstant.setChecked(true);
                    cbInstant.setButtonDrawable(DrawableCompat.wrap(mContext.getResources().getDrawable(R.mipmap.icon_choose)));
                } else {
                    // 设置为非选中状态
                    cbInstant.setChecked(false);
                    cbInstant.setButtonDrawable(mContext.getResources().getDrawable(R.mipmap.icon_no_choose));
                }
            }
        });

        // 添加按钮视图代理
        addItemViewDelegate(2, new ItemViewDelegate<GroupMemberVo>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_group_setting;
            }

            @Override
            public boolean isForViewType(GroupMemberVo item, int position) {
                return item.getType() == 2;
            }

            @Override
            public void convert(ViewHolder holder, GroupMemberVo item, int position) {

                // Hidden while selecting, yet the row stays in the data and keeps its position.
                if (!editable) {
                    holder.getView(R.id.rlAdd).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.rlAdd).setVisibility(View.VISIBLE);
                }
                holder.setOnClickListener(R.id.rlAdd, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAddClicked();
                        }
                    }
                });
            }
        });

    }

    public void setListener(ManagerListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the flag without notifying, so visible rows switch mode only when they are next
     * rebound.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * onAddClicked comes from the type 2 row; onMemberChecked carries the member whose flag was
     * just toggled.
     */
    public interface ManagerListener {
        void onAddClicked();

        void onMemberChecked(GroupMemberVo item);
    }
}
