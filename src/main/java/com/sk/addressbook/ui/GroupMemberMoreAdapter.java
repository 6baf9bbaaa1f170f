/*
 * Binds group members into a multi-type list, filling only rows of view type 1 with an avatar and
 * a display name. The avatar URL is built from the member id and loaded with Glide into the head
 * view's portrait image. The layout position is kept in a view tag so that a rebind on a recycled
 * view can be detected and logged. The group nickname wins over the account nickname when it is
 * non-empty.
 */
package com.sk.addressbook.ui;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.bean.GroupMemberVo;
import com.sk.addressbook.R;
import com.sk.baselib.view.HeadView;

import imageurl.ImageUrlBuilder;

public class GroupMemberMoreAdapter extends BaseMultiItemQuickAdapter<GroupMemberVo,BaseViewHolder> {
    @Override
    public long getItemId(int position) {
        return  position;
    }
    @Override
    public int getItemViewType(int position) {
        Log.e("testposition",position+"  position" +" "+super.getItemViewType(position));
        return super.getItemViewType(position);
    }
    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, GroupMemberVo item) {
        if(baseViewHolder.getItemViewType()==1) {
            try {
                HeadView ivHeader = baseViewHolder.getView(R.id.ivHeader);
                String url =  ImageUrlBuilder.buildAvatarUrl(item.getMemberId() + "", false);
                Object tagProfile=ivHeader.getTag(R.id.imageloader_uri);
                if(tagProfile!=null){
                    if((Integer)(tagProfile)!=baseViewHolder.getLayoutPosition()) {
                        Log.i("images", tagProfile + "  clearclearclear " + baseViewHolder.getLayoutPosition());
                    }
                }
             RequestOptions requestOptions = new  RequestOptions();
                Glide.with(getContext()).load(url).apply(requestOptions).
                        into(ivHeader.getRc_conversation_portrait());

                ivHeader.setTag(R.id.imageloader_uri, baseViewHolder.getLayoutPosition());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(item.getGroupNickName())) {
                baseViewHolder.setText(R.id.tvName, item.getGroupNickName());
            } else {
                baseViewHolder.setText(R.id.tvName, item.getNickName());
            }
        }
    }
}
