/*
 * Renders a chat row for an image message. It decodes the message text, which is either a plain
 * image reference or a JSON payload, and sizes the image view. It then loads the image through
 * Glide: for outgoing messages it uses the locally cached file when present, and otherwise a URI
 * built by ImageCachePaths. resizeImageView and the size math in convert fit the image inside a
 * box that is half the screen width less two 48dp margins. A second send-status flag finally
 * toggles a "sending" hint.
 */
package app.chat.items;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.utils.BitmapUtils;
import com.selsatec.android.widget.WidgetUtils;
import com.google.gson.Gson;
import com.im.lib.im.R;
import com.im.lib.im.bean.ChatImageMessage;
import com.im.lib.im.utils.DisplayUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sk.baselib.utils.ScreenUtils;
import com.renvovan.rainbowchat.logic.chat_root.ChatMessageViewHelper;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

import java.io.File;

import cache.ImageCachePaths;
import app.imageloader.ImageLoaderHelper;

public class ImageMessageProvider extends BaseItemProvider<Message> {

    /**
     * Loads imageUrl into imageView through a custom Glide target, so this code, not Glide,
     * decides what the view shows on success and on failure; uniqueImageName is not read here.
     */
    private static void loadImage(Context context, final ImageView imageView, String imageUrl, final String uniqueImageName, final int sampleSize, final int imageWidth, final int imageHeight) {
        // Caches source data on disk and keeps the memory cache on, with the default picture as
        // placeholder while loading.
        final com.bumptech.glide.request.BaseRequestOptions<com.bumptech.glide.request.RequestOptions> options = new com.bumptech.glide.request.RequestOptions()
                .skipMemoryCache(false)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                .placeholder(R.drawable.chatting_send_pic_defalt);


        Log.w("TAG", imageUrl + "  imageUrl");
        com.bumptech.glide.request.target.CustomViewTarget<ImageView, Drawable> target = new com.bumptech.glide.request.target.CustomViewTarget<ImageView, Drawable>(imageView) {
            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                // Putting the placeholder back when Glide clears the request keeps a recycled view
                // from showing a stale image.
                imageView.setImageDrawable(placeholder);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                // The loaded drawable is applied only for a positive sampleSize; an exception
                // while setting it is logged and the view keeps its placeholder.
                if (sampleSize > 0) {
                    try {
                        imageView.setImageDrawable(resource);
                    } catch (Exception e) {
                        Log.w("TAG", "A" + "在执行BitmapFactory.decodeFile(..)时OOM了，本次操作没有继续哦。", e);
                    }
                }

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                Log.w("TAG", "A" + "在执行BitmapFactory.decodeFile(..)时OOM了，onLoadFailedonLoadFailed。");
                if (sampleSize > 0) {
                    // On failure the failed-picture drawable is set through ImageLoaderHelper,
                    // passing sampleSize converted from dp to px together with the given width and
                    // height.
                    ImageLoaderHelper.setRoundedResource(context, R.drawable.chatting_send_pic_faild, imageView,
                            WidgetUtils.dip2px(context, sampleSize), imageWidth, imageHeight);
                }

            }
        };
        com.bumptech.glide.Glide
                .with(context)
                .load(imageUrl)
                .apply(options)
                .dontAnimate()
                .into(target);

    }

    /**
     * Sizes imageView from the width and height stored in the message; a null view or null
     * metadata leaves the layout unchanged. The longer side is scaled to scaleWidth and the
     * shorter side keeps the aspect ratio.
     */
    public static void resizeImageView(Context context, ChatImageMessage tacticsPicMeta, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (tacticsPicMeta != null) {
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int scnonviewWidth = DisplayUtil.INSTANCE.dip2px(context, 48f);
            // The subtraction and halving run in int arithmetic before widening to float. For
            // example, a 1080px screen at density 3 gives (1080 - 2*144) / 2 = 396.
            float scaleWidth = (screenWidth - scnonviewWidth * 2) / 2;
            int orginWidth = tacticsPicMeta.getWidth();
            int originHeight = tacticsPicMeta.getHeight();
            // Worked case: an 800x600 image gives scale 800/396 ≈ 2.02, so the view becomes
            // 396x297.
            float scale = (orginWidth >= originHeight ? orginWidth : originHeight) / scaleWidth;
            int w = (int) (orginWidth / scale);
            int h = (int) (originHeight / scale);
            // A zero width (including 0x0, where 0/0 is NaN and casts to 0) falls back to a square
            // of scaleWidth per side.
            if (w == 0) {
                w = (int) scaleWidth;
                h = w;
            }
            FrameLayout.LayoutParams mImageParams = new FrameLayout.LayoutParams(w, h);
            imageView.setLayoutParams(mImageParams);
        }

    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_chatting_image_item;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Message item) {
        if (item.isOutgoing()) {
            helper.setGone(R.id.fl_left, true);
            helper.setVisible(R.id.fl_right, true);
        } else {
            helper.setGone(R.id.fl_right, true);
            helper.setVisible(R.id.fl_left, true);
        }
        RoundedImageView i2_right = helper.getView(R.id.mv_chatcontent);
        RoundedImageView i2_left = helper.getView(R.id.mv_chatcontent_left);

        String fileName = null;
        String imageUrl = item.getText();
        ChatImageMessage bean = null;
        // A null text skips all image handling, but the status hint below is still updated.
        if (imageUrl != null) {
            // Text containing "imageUrl" is treated as a ChatImageMessage JSON payload; otherwise
            // the whole text is the image reference and bean stays null.
            if (imageUrl.contains("imageUrl")) {
                bean = new Gson().fromJson(imageUrl, ChatImageMessage.class);
                imageUrl = bean.getImageUrl();
                fileName = bean.getFileName();
            }
            if (item.isOutgoing()) {
                // Without a file name in the payload, the image reference itself is used as the
                // local file name.
                if (TextUtils.isEmpty(fileName)) {
                    fileName = imageUrl;
                }
                // The cache directory string is used as a direct prefix with no separator added,
                // so its format decides the final path.
                File file = new File(ImageCachePaths.getImageDir(getContext()) + fileName);
                Log.d("TAG", "【ABL】它存在于本地SD卡" + file.getAbsolutePath() + " " + file.exists());
                if (file.exists()) {
                    int screenWidth = ScreenUtils.getScreenWidth(getContext());//屏幕宽度
                    int scnonviewWidth = DisplayUtil.INSTANCE.dip2px(getContext(), 48f);
                    float scaleWidth = (screenWidth - scnonviewWidth * 2) / 2;
                    // When the local file exists, its real pixel size (wh[0] as width, wh[1] as
                    // height) replaces the payload's size, using the same fitting math as
                    // resizeImageView.
                    int[] wh = BitmapUtils.getInstance().getBitmapHeight(ImageCachePaths.getImageDir(getContext()) + fileName);
                    int orginWidth = wh[0];
                    int originHeight = wh[1];
                    float scale = (orginWidth >= originHeight ? orginWidth : originHeight) / scaleWidth;
                    int w = (int) (orginWidth / scale);
                    int h = (int) (originHeight / scale);
                    if (i2_right != null) {
                        // Height is held to at least 38px so very wide images still leave a
                        // visible strip.
                        FrameLayout.LayoutParams mImageParams = new FrameLayout.LayoutParams(w, Math.max(h, 38));
                        i2_right.setLayoutParams(mImageParams);
                    }


                } else {
                    // With no local file, the size comes from the payload metadata, which is null
                    // for plain-text messages.
                    resizeImageView(getContext(), bean, i2_right);
                }
                Log.d("TAG", "【ABL】它存在于本地SD卡" + file.getAbsolutePath() + " " + file.exists());
                // Passes sampleSize 1, so both the success and failure branches of the target take
                // effect.
                loadImage(getContext(), i2_right, file.exists() ? file.getAbsolutePath() : ImageCachePaths.getImageUri(getContext(), imageUrl, false), imageUrl, 1, 1, R.color.white);
            } else {
                if (i2_left != null) {
                    // Incoming rows always reset to the default picture first, so a recycled view
                    // never shows the previous image while the new one loads.
                    i2_left.setImageResource(R.drawable.chatting_send_pic_defalt);
                    resizeImageView(getContext(), bean, i2_left);
                    loadImage(getContext(), i2_left, ImageCachePaths.getImageUri(getContext(), imageUrl, false), imageUrl, 1, 1, R.color.white);
                }
            }
        }
        Log.i("images", item.getSendStatusSecondary() + " message.getSendStatusSecondary()");
        // Only the value 1 shows the sending hint; any other value hides the status area.
        if (item.getSendStatusSecondary() == 1) {
            ChatMessageViewHelper.setStatusHint(helper.getView(R.id.ev_sendstatus_sencondary_ll),
                    helper.getView(R.id.ev_sendstatus_sencondary_viewHint)
                    , true, getContext().getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));
        } else {
            ChatMessageViewHelper.setStatusVisible(helper.getView(R.id.ev_sendstatus_sencondary_ll),
                    helper.getView(R.id.ev_sendstatus_sencondary_viewHint)
                    , false);
        }
    }
}
