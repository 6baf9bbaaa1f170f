/*
 * Shows a list of image paths, loads each one with Glide and opens a full-screen preview when one
 * is tapped. The constructor builds a parallel list of absolute URLs by prefixing each path with
 * the app config's file resource URI. The preview always receives that list rather than the
 * adapter's current data. When that list holds exactly one entry, the image is fetched as a bitmap
 * and both the image view and its backing frame are sized to fit it. Otherwise every cell gets a
 * center-cropped thumbnail with rounded corners.
 */
package com.ixririo.go_wet_mvvm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.im.lib.im.activity.ImagePreviewNewActivity;
import com.im.lib.im.manager.DataManager;
import com.sk.baselib.utils.ScreenUtil;
import com.ixririo.go_wet_mvvm.R;

import java.util.ArrayList;
import java.util.List;

import imageurl.ImageUrlBuilder;




public class SquareImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public int squareId;
    private final Context context;
    /**
     * Holds absolute URLs for each constructor entry, in the same order, so an adapter position
     * indexes straight into it when opening the preview.
     */
    private final ArrayList<String> imageUrls;

    public SquareImageAdapter(Context context, int layoutResId, List<String> data, int squareId) {
        super(layoutResId, data);

        this.context = context;
        this.squareId = squareId;

        // This list is built only once, here. Items added to or removed from the adapter later are
        // not reflected in it, and a null data list throws at data.size().
        imageUrls = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            String imageUrl = DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + data.get(i);
            imageUrls.add(imageUrl);
        }
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final String baseBean) {
        ImageView imageView = baseViewHolder.getView(R.id.ivImg);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Visibility is set in both branches because a recycled holder may still carry the
        // previous item's state. An empty path collapses the image view to GONE.
        if (TextUtils.isEmpty(baseBean)) {
            imageView.setVisibility(View.GONE);
            linearParams.setMargins(0, 0, 0, 0);
        } else {
            linearParams.setMargins(0, 10, 0, 0);
            imageView.setVisibility(View.VISIBLE);
        }
        // The choice between single and multiple images uses the size of the URL list captured at
        // construction, not the adapter's current item count.
        if(imageUrls.size()==1){

            // a single image is loaded as a bitmap and the views are sized to fit it
            final String imageUrl = ImageUrlBuilder.toFullUrl(baseBean);
            // Using the URL itself as the signature ties cache entries to that exact URL.
            // DiskCacheStrategy.DATA keeps the fetched source bytes on disk rather than the
            // resized result.
            Glide.with(context)
                    .asBitmap()
                    .signature(new ObjectKey(imageUrl))
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .load(imageUrl).into(new CustomTarget<Bitmap>() {
                // There is nothing to release here, because the bitmap is handed straight to the
                // ImageView rather than kept by this target.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    super.onLoadStarted(placeholder);

                    // While the bitmap is loading, the image and frame get a fixed 90x60 dp size
                    // so the cell has a visible footprint before the real dimensions are known.
                    float mWidth = ScreenUtil.dip2px(context, 90);
                    float mHeight = ScreenUtil.dip2px(context, 60);

                    ViewGroup.LayoutParams layoutParamsIV = imageView.getLayoutParams();
                    layoutParamsIV.width = (int) mWidth;
                    layoutParamsIV.height = (int) mHeight;
                    imageView.setLayoutParams(layoutParamsIV);

                    //底层
                    View viewFrame = baseViewHolder.getView(R.id.flBitmap);
                    ViewGroup.LayoutParams layoutParamsF = viewFrame.getLayoutParams();
                    layoutParamsF.width = (int) mWidth;
                    layoutParamsF.height = (int) mHeight;
                    baseViewHolder.getView(R.id.flBitmap).setLayoutParams(layoutParamsF);
                }

                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    // 计算图片宽高
                    int screenWidth = ScreenUtil.getScreenWidth(context)/2;
                    float bitmapWidth = bitmap.getWidth();
                    float bitmapHeight = bitmap.getHeight();
                    float mWidth;
                    float mHeight;
                    // The height is fitted first, keeping the aspect ratio. For example, with a
                    // bound of 540 a 800x1200 bitmap is divided by 1200/540 ≈ 2.22 and becomes
                    // about 360x540. An image already within the bound keeps its pixel size and is
                    // never enlarged.
                    if (bitmapHeight > screenWidth){
                        float scale = bitmapHeight / screenWidth;
                        mWidth = bitmapWidth/scale;
                        mHeight = bitmapHeight/scale;
                        bitmapWidth = mWidth;
                        bitmapHeight = mHeight;
                    }
                    // This pass works on the dimensions left by the height pass. For example, a
                    // 1600x400 bitmap passes the height check, then is divided by 1600/540 ≈ 2.96
                    // and becomes about 540x135.
                    if (bitmapWidth > screenWidth){
                        float scale = bitmapWidth / screenWidth;
                        mWidth = bitmapWidth/scale;
                        mHeight = bitmapHeight/scale;
                        bitmapWidth = mWidth;
                        bitmapHeight = mHeight;
                    }

                    // The image view and the frame beneath it receive the same final size,
                    // truncated to whole pixels, so the frame matches the image exactly.
                    ViewGroup.LayoutParams layoutParamsIV = imageView.getLayoutParams();
                    layoutParamsIV.width = (int) bitmapWidth ;
                    layoutParamsIV.height = (int) bitmapHeight;
                    imageView.setLayoutParams(layoutParamsIV);
                    imageView.setImageBitmap(bitmap);
                    //底层
                    View viewFrame = baseViewHolder.getView(R.id.flBitmap);
                    ViewGroup.LayoutParams layoutParamsF = viewFrame.getLayoutParams();
                    layoutParamsF.width = (int) bitmapWidth ;
                    layoutParamsF.height = (int) bitmapHeight;
                    baseViewHolder.getView(R.id.flBitmap).setLayoutParams(layoutParamsF);
                }
            });
        } else {
            // When there are several images, each cell is center-cropped and then rounded at 6 px.
            // A failed load shows the default error drawable.
            String imageUrl = ImageUrlBuilder.toFullUrl(baseBean);
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .skipMemoryCache(false)
                    .error(R.mipmap.icon_default_error)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(new CenterCrop(), new RoundedCorners(6))
                    .into(imageView);
        }

        // The listener is reattached on every bind so that it captures the item now bound to this
        // recycled holder.
        baseViewHolder.getView(R.id.ivImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up by value in the adapter data, so it indexes imageUrls
                // correctly only while both lists still hold the same entries in the same order.
                int position = getItemPosition(baseBean);
                ImagePreviewNewActivity.startActivity(context, imageUrls, position);
            }
        });
    }
}
