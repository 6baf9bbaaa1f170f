/*
 * Shows the images picked for a post in a grid, plus one trailing slot that is either an "add"
 * tile or a plain image view. getItemViewType marks real images as type 0 and the trailing slot as
 * type 1. onBindViewHolder uses that type to choose between the image view and the add layout.
 */
package com.sk.square.ap;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.utils.GlideUtil;
import com.sk.baselib.view.SquareCenterFrameLayout;
import com.sk.square.R;
import com.sk.square.bean.BitMapBean;

import java.util.List;

public class PostArticleImgAp extends RecyclerView.Adapter<PostArticleImgAp.PostViewHolder> {

    /**
     * setImages swaps this list without notifying the RecyclerView, so callers must refresh the
     * adapter themselves.
     */
    private List<BitMapBean> images;
    private final LayoutInflater inflater;

    public PostArticleImgAp(Context mContext, List<BitMapBean> images) {
        this.images = images;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull PostViewHolder holder, int position) {
        Log.e("TAG", "onBindViewHolder: " + position);
        if (getItemViewType(position) == 0) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.centerLayout.setVisibility(View.GONE);
            // A getPosition of 1 loads the image from its path with corner radius 5; any other
            // value shows the bitmap held in memory.
            if (images.get(position).getPosition() == 1) {
                GlideUtil.getInstance().loadRoundImage(holder.imageView,images.get(position).getPath(), 5);
            } else {
                holder.imageView.setImageBitmap(images.get(position).getBitmap());
            }
        } else {
            // In the trailing slot position equals images.size(), so position - 1 is the last
            // image. The image view replaces the add tile when there are nine images or when the
            // last image's getPosition is 2. With an empty list the add tile always shows.
            if (images.size() == 9 || images.size() > 0 && images.get(position - 1).getPosition() == 2) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.centerLayout.setVisibility(View.GONE);
            } else {
                holder.imageView.setVisibility(View.GONE);
                holder.centerLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    @NonNull
    @Override
    public PostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PostViewHolder(inflater.inflate(R.layout.item_post_activity, parent, false));
    }


    public List<BitMapBean> getImages() {
        return images;
    }

    public void setImages(List<BitMapBean> images) {
        this.images = images;
    }

    @Override
    public int getItemCount() {
        // There is always one slot more than there are images. For example, 3 images give 4 items,
        // and index 3 is the trailing slot.
        return images.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Trace: size 0 gives type 1 for the only slot. Sizes 1 to 9 give type 0 below index size
        // and type 1 at index size, so with 9 images index 9 is still type 1. Above 9, every slot
        // is type 0.
        if (images.size() == 0) {
            return 1;
        } else if (images.size() - 1 < 9) {
            if (position < images.size()) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }


    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class PostViewHolder extends RecyclerView.ViewHolder {
        SquareCenterFrameLayout centerLayout;
        ImageView imageView;

        PostViewHolder(View view) {
            super(view);
            centerLayout =  view.findViewById(R.id.add_sc);
            imageView = view.findViewById(R.id.sdv);
        }
    }
}
