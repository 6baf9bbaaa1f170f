/*
 * Binds a list of image paths to image cells, and each path is appended to the configured file
 * resource base URI before it is loaded. The constructor builds the full URL list once. When any
 * cell is tapped, that list and the tapped cell's index are handed to the image preview screen.
 * When the list holds exactly one path, the cell container gets a fixed box chosen from the screen
 * width, and the loaded bitmap sets the image view's size. With any other count, a rounded image
 * is loaded through the shared Glide helper.
 */
package com.sk.square.ap;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.utils.GlideUtil;
import com.im.lib.im.activity.ImagePreviewNewActivity;
import com.im.lib.im.manager.DataManager;
import com.sk.baselib.utils.ScreenUtil;
import com.sk.square.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

public class SqItemAP extends BaseQuickAdapter<String, BaseViewHolder> {
    private final Context context;
   /**
    * Full URLs in the same order as the adapter data, so an adapter index maps straight to an
    * entry here. Its size, fixed at construction, also picks the single-image branch in convert.
    */
   private final ArrayList<String> imageUrls;
    public SqItemAP(Context context, int item_against, List<String> data) {
        super(item_against, data);
        this.context = context;
        this.imageUrls = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            imageUrls.add(DataManager.Companion.getInstance().getAppConfig().getFileResourceUri()+data.get(i));
        }
    }
    /**
     * Builds the same state as the three-argument constructor, and the layout id and data go to
     * the base adapter.
     */
    public SqItemAP(Context context, int item_against, List<String> data, int accountPY, int rank) {
        super(item_against, data);
        this.context = context;
        this.imageUrls = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            imageUrls.add(DataManager.Companion.getInstance().getAppConfig().getFileResourceUri()+data.get(i));
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, String str) {
        ImageView imageView = holder.getView(R.id.ivImg);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // An empty path hides the image view, but the rest of the binding below still runs.
        if (TextUtils.isEmpty(str)) {
            imageView.setVisibility(View.GONE);
            parms.setMargins(0, 0, 0, 0);
        } else {
            parms.setMargins(0, 10, 0, 0);
            imageView.setVisibility(View.VISIBLE);
        }
        // Because imageUrls never changes after construction, every cell of one adapter takes the
        // same branch.
        if (imageUrls.size() == 1) {
            int widthA = 0;
            int heightA = 0;
            // The box is in pixels. A 1080-wide screen gets 720 by 440. A screen exactly 720 wide
            // gets 440 by 340, because the test is strictly greater.
            if (ScreenUtil.getScreenWidth(context) > 720) {
                widthA = 720;
                heightA = 440;
            } else {
                widthA = 440;
                heightA = 340;
            }

            // The flBitmap container takes the box size before the asynchronous load starts, so
            // the cell is already sized while the bitmap is pending.
            ViewGroup.LayoutParams layoutParams = holder.getView(R.id.flBitmap).getLayoutParams();

            layoutParams.width = widthA;
            layoutParams.height = heightA;
            // 在需要的时候应用更新后的布局参数
            holder.getView(R.id.flBitmap).setLayoutParams(layoutParams);


            final int finalHeightA = heightA;
            final int finalWidthA = widthA;
            // The load uses RGB_565 decoding, a resource disk cache and no animation, and hands
            // the decoded bitmap to the target below.
            Glide.with(context).asBitmap()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .priority(Priority.LOW)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .load(DataManager.Companion.getInstance().getAppConfig().getFileResourceUri()+str)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {
                            int x = ScreenUtil.getScreenWidth(imageView.getContext())/2;
                            // Only the dimensions of the scaled copy are used. For example, a 1440
                            // by 660 image in a 720 by 440 box gives 720 by 330.
                            Bitmap scaledBitmap = scaleBitmap(resource, finalWidthA, finalHeightA);
                            Log.e("TAG", "onResourceReady: "+scaledBitmap.getWidth() );
                            Log.e("TAG", "onResourceReady: "+scaledBitmap.getHeight() );
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

                            layoutParams.width = scaledBitmap.getWidth();
                            layoutParams.height = scaledBitmap.getHeight();

                            // 在需要的时候应用更新后的布局参数
                            imageView.setLayoutParams(layoutParams);

                         // The decoded bitmap is set on the view, while the view's width and
                         // height come from the scaled copy.
                         imageView.setImageBitmap(resource);
                        }
                    });
        }
        else {
            // Cells of a multi-image list are loaded with corner radius 6 and keep their
            // layout-defined size.
            GlideUtil.getInstance().loadRoundImage(imageView, DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + str,6);
        }
        holder.getView(R.id.ivImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subtracting the header count turns the layout position into an index into
                // imageUrls, which follows the data order.
                ImagePreviewNewActivity.startActivity(context, imageUrls, holder.getLayoutPosition() - getHeaderLayoutCount());
            }
        });

    }
    /**
     * Shrinks a bitmap to fit inside width by height and keeps its aspect ratio. It never
     * enlarges, and returns null for a null input.
     */
    public static Bitmap scaleBitmap(Bitmap resource, int width, int height) {
        if (resource == null) {
            return null;
        }
        // An image that already fits on both sides is returned as the same object, with no copy
        // made.
        if (resource.getWidth() <= width && resource.getHeight() <= height) {
            return resource;
        }
        float widthScale = resource.getWidth() / (float) width;
        float heightScale = resource.getHeight() / (float) height;
        // Dividing both sides by the larger ratio puts the tighter side on the box edge, and the
        // int casts truncate. For example, 1000 by 1000 in 720 by 440 gives ratios 1.39 and 2.27,
        // so the result is about 440 by 440.
        float scale = Math.max(widthScale, heightScale);
        int newWidth = (int) (resource.getWidth() / scale);
        int newHeight = (int) (resource.getHeight() / scale);
        // Passing false resizes without bilinear filtering.
        return Bitmap.createScaledBitmap(resource, newWidth, newHeight, false);
    }
}
