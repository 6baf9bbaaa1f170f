/*
 * Shows a strip of group member avatars, one per entry of the list given to the constructor.
 * Binding builds an avatar URL from the member id and loads it with Glide into a custom target
 * rather than straight into the ImageView, so the callback can compare the position it was bound
 * for against the position tag on the view. onStart resets the view to the default avatar, and
 * onResourceReady applies a result only while the tag still matches, so a late image does not land
 * in a recycled row.
 */
package com.sk.addressbook.ap;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.common.lib.bean.GroupMemberVo;
import com.sk.addressbook.R;

import imageurl.ImageUrlBuilder;

import java.util.List;

public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ImageViewHolder> {
    private Context context;
    private List<GroupMemberVo> memberList;
    private LayoutInflater inflater;

    public MyRecyclerAdapter(Context context, List<GroupMemberVo> memberList) {
        this.context = context;
        // The list is kept by reference and read live by getItemCount and binding, so changes to
        // it show only after this adapter is notified.
        this.memberList = memberList;
        this.inflater = LayoutInflater.from(context);
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.ivHeader);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        String url = ImageUrlBuilder.buildAvatarUrl(memberList.get(position).getMemberId() + "", false);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.default_avatar_40_3x);
        // Recorded before the load starts so the callbacks below can tell whether this view has
        // since been bound to another position.
        holder.avatarView.setTag(R.id.imageloader_uri, position);

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The tag holds the position this view was last bound to; it is set on bind
                        // and in the else branch below, so it is either null or an Integer.
                        Log.i("images", holder.avatarView.getTag(R.id.imageloader_uri) + "  SimpleTargetSimpleTargetSimpleTarget " + position + "  " + holder.getBindingAdapterPosition());
                        // The view was recycled for another position: keep its current image
                        if (holder.avatarView.getTag(R.id.imageloader_uri) != null && (int) holder.avatarView.getTag(R.id.imageloader_uri) != (position)) {
                            Log.i("images", holder.avatarView.getTag(R.id.imageloader_uri) + "  clearclearclear " + position);
                            if (holder.avatarView.getDrawable() !=null){
                                holder.avatarView.setImageDrawable(holder.avatarView.getDrawable());
                            }
                        } else {
                            // The tag matches or is missing: apply the loaded image and record the
                            // position it belongs to.
                            holder.avatarView.setImageDrawable(resource);
                            holder.avatarView.setTag(R.id.imageloader_uri, position);
                        }
                    }


                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onStart() {
                        // Runs when the load begins, so a recycled view drops the previous
                        // member's face until this member's image arrives.
                        holder.avatarView.setImageResource(R.drawable.default_avatar_40_3x);
                        super.onStart();
                    }
                });


    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_group_details_header2, parent, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they identify slots rather than members.
        return position;
    }
}
