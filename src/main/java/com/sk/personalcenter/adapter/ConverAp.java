/*
 * Binds AlarmDto rows to an avatar header and a title. Type 9 rows are drawn as group avatars. The
 * others are drawn as user avatars, with a VIP level read from the friend table on a worker thread
 * and applied on the UI thread. The item is stored as a tag on the header so a late result can
 * check that the recycled view still shows the same item.
 */
package com.sk.personalcenter.adapter;

import app.alarm.UserAvatarLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.sk.baselib.view.HeadView;
import com.sk.personalcenter.R;

import alarm.AlarmDto;

import java.util.List;

public class ConverAp extends BaseQuickAdapter<AlarmDto, BaseViewHolder> {

    public ConverAp(int layoutResId, List<AlarmDto> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlarmDto item) {
        HeadView iv = helper.getView(R.id.iv_hearer);
        // The item is tagged under the view's own id so the async VIP result below can check it
        // still belongs to this row.
        iv.setTag(R.id.iv_hearer, item);
        // Type 9 is drawn as a group avatar, using dataId as an int id.
        if (item.getAlarmType()==9){
            iv.setIsGroup(true);
            UserAvatarLoader.refreshAvatarForContext(iv.getRc_conversation_portrait(), getContext(),  Integer.valueOf(item.getDataId()), 8, false, true);
        }else{
            iv.setIsGroup(false);

            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    // Friend record looked up by dataId parsed as an int, off the main thread.
                    FriendVoListDTO allFriendListDB = BCDBManager.getInstance(getContext()).getFriendDao().getAllFriendListDB(Integer.valueOf(item.getDataId()));
                    // No friend record gives a VIP level of 10.
                    final int vip = allFriendListDB != null ? allFriendListDB.getVipLevel() : 10;
                    iv.post(new Runnable() {
                        @Override
                        public void run() {
                            // Identity check: if the holder was rebound to another item in the
                            // meantime, the stale VIP level is dropped.
                            if (iv.getTag(R.id.iv_hearer) == item) {
                                iv.setVip(vip);
                            }
                        }
                    });
                }
            });

            UserAvatarLoader.refreshAvatarForContext(iv.getRc_conversation_portrait(), getContext(),  Integer.valueOf(item.getDataId()), 8, false, false);


        }

        helper.setText(R.id.tvName,item.getTitle());

    }
}
