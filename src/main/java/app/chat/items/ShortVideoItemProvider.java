/*
 * Binds one short-video chat message into a list row. It shows the outgoing or incoming bubble,
 * parses the message text into file metadata, displays a mm:ss duration taken from the file name,
 * sizes the preview image and loads the thumbnail through Glide. For outgoing rows the size comes
 * from a thumbnail cached on disk when one exists, or else from the metadata. A missing thumbnail
 * URL falls back to a base URL plus the thumbnail name, and upload progress is shown. Incoming
 * rows size from metadata and load only when the metadata carries a thumbnail.
 */
package app.chat.items;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cache.ImageCachePaths;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.lib.utils.BitmapUtils;
import com.im.lib.im.R;
import com.im.lib.im.utils.DisplayUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sk.baselib.utils.ScreenUtils;
import com.renvovan.rainbowchat.http.logic.dto.TimeToolKit;
import com.renvovan.rainbowchat.logic.chat_root.model.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import app.shortvideo.MediaPathHelper;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import app.voice2.VoiceFileUtils;

import java.io.File;

public class ShortVideoItemProvider extends BaseItemProvider<Message> {


    /**
     * Returns before any request when url is empty. Only a positive defSize lets the loaded
     * drawable reach the view, and both callers pass 14.
     */
    private static void loadImage(Context context, ImageView iv, String url, String cacheFileName, int defSize, int radius, int defImgRes) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        //创建配置对象,设置参数
        BaseRequestOptions<RequestOptions> options = new RequestOptions()

                .skipMemoryCache(false)

                .diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(context).load(url)
                .apply(options)
                .into(new CustomViewTarget<ImageView, Drawable>(iv) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> glideAnimation) {
                        Log.w("TAG", "imageUrlimageUrlimageUrl   " + url);
                        if (defSize > 0) {
                            // Any exception while setting the drawable is logged instead of
                            // escaping the Glide callback.
                            try {
                                iv.setImageDrawable(resource);
                            } catch (Exception e) {
                                Log.w("TAG", "A在执行BitmapFactory.decodeFile(..)时OOM了，本次操作没有继续哦。", e);
                            }
                        }
                    }

                    // On failure the view keeps whatever it already showed.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    }

                    // When Glide clears this request, for example because a recycled view starts a
                    // new load, the default video thumbnail is restored.
                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        if (defSize > 0)
                            iv.setImageResource(R.drawable.common_default_short_video_thumb_120dp_3x);
                    }
                });
    }


    /**
     * Scales the metadata size so the longer side equals half the width left after 48dp margins on
     * each side. For example, on a 1080px screen at density 3, margins are 144px and the target is
     * (1080-288)/2=396. A 1920x1080 video gives ratio 4.85, so the view is 396x222. It does
     * nothing for a null view, null metadata or width 0.
     */
    public static void setPreviewSize(Context context, FileMeta fileMeta, ImageView imageView) {

        if (imageView == null)
            return;


        // 设置图片的大小
        if (fileMeta != null && fileMeta.getWidth() > 0) {
            int imgWidth = (ScreenUtils.getScreenWidth(context)
                    - DisplayUtil.INSTANCE.dip2px(context, 48f) * 2) / 2;

            int width = fileMeta.getWidth();
            int height = fileMeta.getHeight();
            int maxSize = width >= height ? width : height;
            // 计算压缩比例
            float compressRatio = maxSize / (float) imgWidth;

            // The int casts truncate, so sizes round down. Unlike the cached-file path, no minimum
            // height is applied here.
            width = (int) (width / compressRatio);
            height = (int) (height / compressRatio);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }
    }


    /**
     * The multi-item adapter sends rows whose item type is 6 to this provider.
     */
    @Override
    public int getItemViewType() {
        return 6;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_chatting_shortvideo_item;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Message message) {
        // One layout holds both bubbles. The unused side must be hidden on every bind because rows
        // are recycled between directions.
        if (message.isOutgoing()) {
            helper.setGone(R.id.fl_left, true);
            helper.setVisible(R.id.fl_right, true);
        } else {
            helper.setGone(R.id.fl_right, true);
            helper.setVisible(R.id.fl_left, true);
        }
        RoundedImageView iv = helper.getView(R.id.ev_chatcontent_previewimg_forShortVideo);
        RoundedImageView iv_left = helper.getView(R.id.ev_chatcontent_previewimg_forShortVideo_left);

        // If the text does not parse to metadata, nothing below runs.
        FileMeta fileMeta = FileMeta.fromJSON(message.getText());
        if (fileMeta != null) {
            String fileName = fileMeta.getFileName();
            fileMeta.getFileMd5();
            fileMeta.getVideoPath();
            String imageBase64 = fileMeta.getThumbnail();
            fileMeta.getFileLength();
            if (fileName != null) {
                // Both duration labels get the same text, so whichever bubble is visible is
                // correct.
                String mmss = TimeToolKit.getMMSSFromSS(VoiceFileUtils.getDurationFromFileName(fileName));
                helper.setText(R.id.mv_chatcontent, mmss);
                helper.setText(R.id.mv_chatcontent_left, mmss);
            }

            // This thumbnail name is also the file name under the image cache directory.
            String md5 = MediaPathHelper.buildThumbnailName(fileName);
            if (message.isOutgoing()) {
                String localImage = ImageCachePaths.getImageDir(getContext()) + md5;
                File f = new File(localImage);
                if (f.exists()) {
                    // 设置图片的大小
                    int imgWidth = (ScreenUtils.getScreenWidth(getContext()) - DisplayUtil.INSTANCE.dip2px(getContext(), 48f) * 2) / 2;
                    // Element 0 is the cached bitmap's width and element 1 its height.
                    int[] bitmapHeight = BitmapUtils.getInstance().getBitmapHeight(ImageCachePaths.getImageDir(getContext()) + md5);
                    int width = bitmapHeight[0];
                    int height = bitmapHeight[1];
                    int maxSize = width >= height ? width : height;
                    // 计算压缩比例
                    float compressRatio = maxSize / (float) imgWidth;

                    width = (int) (width / compressRatio);
                    height = (int) (height / compressRatio);
                    // Very flat thumbnails are raised to 38px. For example, 1920x100 at ratio 4.85
                    // gives a height of 20, which becomes 38.
                    height = height < 38 ? 38 : height;
                    iv.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                } else {
                    setPreviewSize(getContext(), fileMeta, iv);
                }

                // The URL is built from the embedded thumbnail first. If that is empty, it becomes
                // the base URL plus the thumbnail name.
                String imageUrl = MediaPathHelper.getThumbnailUrl(getContext(), imageBase64);
                if (TextUtils.isEmpty(imageUrl)) {
                    String thumbnailFileName = MediaPathHelper.buildThumbnailName(fileName);
                    imageUrl = MediaPathHelper.getThumbnailBaseUrl() + thumbnailFileName;
                }
                loadImage(getContext(), iv, imageUrl, md5, 14, 1, com.im.lib.im.R.color.white);
                // Upload progress exists only for messages this user sends.
                updateSendStatus(message, helper.getView(R.id.ev_sendstatus_sencondary_ll), helper.getView(
                        com.im.lib.im.R.id.ev_sendstatus_sencondary_viewHint));
            } else {
                setPreviewSize(getContext(), fileMeta, iv_left);
                // Incoming rows have no fallback URL, so no load starts without an embedded
                // thumbnail.
                if (!TextUtils.isEmpty(imageBase64)) {
                    String imageUrl = MediaPathHelper.getThumbnailUrl(getContext(), imageBase64);
                    loadImage(getContext(), iv_left, imageUrl, md5, 14, 1, com.im.lib.im.R.color.white);
                }
            }
        }
    }


    /**
     * Maps secondary send states to the progress views. States 0 and 3 hide the views and clear
     * the hint, 4 hides them but keeps the hint, 1 shows zero progress and 2 shows the current
     * progress after a percent sign. Any other value leaves both views unchanged.
     */
    void updateSendStatus(Message msgEntity, View viewSecondarySendStatus, TextView viewSecondarySendStatusHint) {
        switch (msgEntity.getSendStatusSecondary()) {
            case 0:
            case 3: {
                viewSecondarySendStatus.setVisibility(View.GONE);
                viewSecondarySendStatusHint.setText("");
                break;
            }
            case 4: {
                viewSecondarySendStatus.setVisibility(View.GONE);
                break;
            }
            case 1: {
                viewSecondarySendStatus.setVisibility(View.VISIBLE);
                viewSecondarySendStatusHint.setText("%0");
                break;
            }
            case 2: {
                viewSecondarySendStatus.setVisibility(View.VISIBLE);
                viewSecondarySendStatusHint.setText("%" + msgEntity.getSendStatusSecondaryProgress());
                break;
            }
        }
    }
}
