/*
 * A member avatar grid built on BaseQuickAdapter with layout id 0 that loads each avatar with
 * Glide behind a default placeholder. Each HeadView is tagged, under the imageloader_uri key, with
 * the layout position it was last bound at.
 */
package com.sk.addressbook.ap;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.bean.GroupMemberVo;
import com.sk.addressbook.R;
import com.sk.baselib.view.HeadView;

import imageurl.ImageUrlBuilder;

public class GroupDetailsNewAdapter extends BaseQuickAdapter<GroupMemberVo, BaseViewHolder> {

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, GroupMemberVo s) {
        HeadView head = baseViewHolder.getView(R.id.ivHeader);
        String hh= ImageUrlBuilder.buildAvatarUrl(s.getMemberId() + "", false);
        // A tag from a different position means the view was reused for another row, so its
        // pending Glide request is logged and cleared before the new load. The tag holds an
        // Integer, which is unboxed here for the comparison.
        if (head.getTag(R.id.imageloader_uri) != null&&(int)head.getTag(R.id.imageloader_uri)!=baseViewHolder.getLayoutPosition()) {
            Log.i("images", head.getTag(R.id.imageloader_uri)+"  clearclearclear "+baseViewHolder.getLayoutPosition());
            Glide.with(getContext()).clear(head);
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.default_avatar_40_3x);
        Glide.with(getContext()).load(hh).apply(options).into(head.getRc_conversation_portrait());
        head.setTag(R.id.imageloader_uri, baseViewHolder.getLayoutPosition());
    }

    protected GroupDetailsNewAdapter() {
        super(0);
    }
}
