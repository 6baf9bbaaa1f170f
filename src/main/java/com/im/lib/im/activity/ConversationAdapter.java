/*
 * Binds each AlarmDto to a row showing a HeadView avatar and a title. Type 9 rows are drawn as
 * groups. Other rows also fetch the friend record on a worker thread and post its VIP level back
 * to the view, using the view tag to drop results for a row that has since been rebound.
 */
package com.im.lib.im.activity;

import app.alarm.UserAvatarLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.im.lib.im.R;
import com.sk.baselib.view.HeadView;

import alarm.AlarmDto;

import java.util.List;

class ConversationAdapter  extends BaseQuickAdapter<AlarmDto, BaseViewHolder> {

    public ConversationAdapter(int layoutResId, List<AlarmDto> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlarmDto item) {

        HeadView iv_header;
        iv_header = helper.getView(R.id.iv_hearer);
        // The tag must be set before the async lookup starts so that the posted callback has
        // something to compare against.
        iv_header.setTag(R.id.iv_hearer, item);

        // 类型 9 为群组
        if (item.getAlarmType()==9) {
            iv_header.setIsGroup(true);
            // item.getDataId() must be a decimal integer string. Integer.valueOf throws
            // NumberFormatException on null or non-numeric text.
            UserAvatarLoader.refreshAvatarForContext(iv_header.getRc_conversation_portrait(), getContext(), Integer.valueOf(item.getDataId()), 8, false, true);
        } else {
            iv_header.setIsGroup(false);

            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {

                    final FriendVoListDTO bean= BCDBManager.getInstance(getContext()).getFriendDao().getAllFriendListDB(Integer.valueOf(item.getDataId()).intValue());
                    iv_header.post(new Runnable() {
                        @Override
                        public void run() {
                            // Views are recycled, so this view may now show another item; the
                            // identity check discards the stale result.
                            if (iv_header.getTag(R.id.iv_hearer) != item) {
                                return;
                            }
                            if (bean!=null){
                                iv_header.setVip(bean.getVipLevel());
                            }else {
                                // Unknown friends get 10 so that a recycled view does not keep the
                                // previous row's VIP level.
                                iv_header.setVip(10);
                            }
                        }
                    });

                }
            });
            // Same call as in the group branch except for the last flag, and it runs right away
            // instead of waiting for the friend lookup.
            UserAvatarLoader.refreshAvatarForContext(iv_header.getRc_conversation_portrait(), getContext(), Integer.valueOf(item.getDataId()), 8, false, false);

        }
        helper.setText(R.id.tvName, item.getTitle());

    }
}
