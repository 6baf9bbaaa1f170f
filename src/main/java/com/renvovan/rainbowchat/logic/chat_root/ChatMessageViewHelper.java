/*
 * Builds and fills chat list rows: inflateItemView picks a layout from a numeric message type and
 * the send direction, and bindMessageContent fills a ChatItemViewHolder for the same type codes (0
 * text, 1 image, 2 voice, 3 and 4 gifts, 5 file, 6 short video, 7 contact card, 8 location, 1004
 * quote). The send-status methods read the Message's secondary status (0 none, 1 waiting, 2
 * uploading, 3 succeeded, 4 failed) and update progress views or hint text. When a row in state 1
 * has content type 2, the bind methods start an upload whose callbacks write states 2, 3 or 4 back
 * onto the same Message, so the next bind shows the matching branch. The only static state is the
 * log tag; everything else lives in the passed Message, views and adapter.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.alarm.UserAvatarLoader;
import bitmaploader.AsyncBitmapLoader;
import app.chat.ui.ChatItemViewHolder;
import app.gift.GiftDataManager;
import cache.ImageCachePaths;
import app.imageloader.ImageLoaderHelper;
import app.location2.LocationUtils2;
import app.chat.sendfile.FileSendHelper;
import app.shortvideo.MediaPathHelper;
import text.StringUtils;
import app.voice2.VoiceFileUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.common.lib.utils.BitmapUtils;
import com.selsatec.android.widget.WidgetUtils;
import com.google.gson.Gson;
import com.im.lib.im.R;
import com.im.lib.im.bean.ChatImageMessage;
import com.im.lib.im.utils.DisplayUtil;
import com.im.lib.im.view.HttpTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sk.baselib.utils.ScreenUtils;
import com.sk.baselib.view.HeadView;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.TimeToolKit;
import com.renvovan.rainbowchat.logic.chat_friend.gift.model.Gift;
import com.renvovan.rainbowchat.logic.chat_friend.gift.model.GiftsMeta;
import com.renvovan.rainbowchat.logic.chat_root.face.EmojiSpanBuilder;
import com.renvovan.rainbowchat.logic.chat_root.model.ContactMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

/**
 * 聊天消息列表条目的UI辅助类。
 *
 * 负责根据消息类型打气条目布局、把消息内容渲染到ViewHolder上，以及刷新图片/语音等消息的发送状态。
 */
public class ChatMessageViewHelper
{
    /**
     * Log tag for every message in this class: the simple class name. getTag returns the same
     * value and is what the anonymous callbacks below log with.
     */
    private final static String  TAG = ChatMessageViewHelper.class.getSimpleName();

    static String getTag()
    {
        return TAG;
    }

    /**
     * 获取屏幕宽度
     * @return
     */
    public static int getScreenWidth(Context mContext)
    {
        // Reads the default display's metrics, so widthPixels is the current width of the whole
        // display in pixels. loadBitmapIntoView caps images at half of this value.
        WindowManager wm = (WindowManager)  mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }


    /**
     * 从布局文件对象中 找到并打气出此类聊天内容展现所需的View.
     * @param inflater
     * @param msgType
     * @param isMineSend
     * @param parentView
     * @return 未知消息类型或打气失败时返回null
     */
    protected static View inflateItemView(LayoutInflater inflater, int msgType, boolean isMineSend, ViewGroup parentView)
    {
        // Stays null for a type code that no case handles (for example 99), and also when
        // inflation throws. Callers must cope with a null row view.
        View itemView = null;
        try
        {
            // The codes match those in bindMessageContent. Every case except 90 (system notice)
            // and 91 (revoked) has a right-hand layout for own messages and a left-hand one for
            // received messages; those two use a single layout.
            switch (msgType)
            {
            case 0: // 文本
                // attachToRoot is false, so parentView only supplies layout parameters for the new
                // root. The list attaches the returned view itself.
                itemView = inflater.inflate(isMineSend? R.layout.chatting_list_item_right : R.layout.chatting_list_item_left, parentView, false);
                break;
            case 1: // 图片
                itemView = inflater.inflate(isMineSend? R.layout.chatting_list_item_right_image : R.layout.chatting_list_item_left_image, parentView, false);
                break;
            case 2: // 语音
                itemView = inflater.inflate(isMineSend? R.layout.chatting_list_item_right_voice : R.layout.chatting_list_item_left_voice, parentView, false);
                break;

            case 3: // 送礼
                itemView = inflater.inflate(isMineSend? R.layout.chatting_list_item_right_gift4send : R.layout.chatting_list_item_left_gift4send, parentView, false);
                break;
            case 4: // 索礼
                itemView = inflater.inflate(isMineSend? R.layout.chatting_list_item_right_gift4get : R.layout.chatting_list_item_left_gift4get, parentView, false);
                break;

            case 5: // 文件
                itemView = inflater.inflate(isMineSend? R.layout.chatting_list_item_right_file : R.layout.chatting_list_item_left_file, parentView, false);
                break;
            case 6: // 短视频
                itemView = inflater.inflate(isMineSend ? R.layout.chatting_list_item_right_shortvideo : R.layout.chatting_list_item_left_shortvideo, parentView, false);
                break;
            case 7: // 名片
                itemView = inflater.inflate(isMineSend? R.layout.chatting_list_item_right_contact : R.layout.chatting_list_item_left_contact, parentView, false);
                break;
            case 8: // 位置
                itemView = inflater.inflate(isMineSend? R.layout.chatting_list_item_right_location : R.layout.chatting_list_item_left_location, parentView, false);
                break;
            case 90: // 系统通知
                itemView = inflater.inflate(R.layout.chatting_list_item_systeminfo, parentView, false);
                break;
            case 91: // 已撤回
                itemView = inflater.inflate(R.layout.chatting_list_item_revoked, parentView, false);
                break;
            case 1004: // 引用
                itemView = inflater.inflate(isMineSend? R.layout.chatting_list_item_quto_right : R.layout.chatting_list_item_quto_left, parentView, false);
                break;
            default:
                break;
            }
        }
        // 此种方法可能会出现xml解析异常，此处把它catch住，
        // 这样如果实在出了问题，那也只是本条消息显示时发生了问题而
        // 已，至少UI会正常显示其它消息，而不是因为这一异常原因导致
        // 历史列表根本没法显示出来！
        catch (Exception ex)
        {
            Log.w(TAG, ex);
        }

        return itemView;
    }

    //--------------------------------------------------------------------------------------- 内容：位图UI区 ~ begin

    /*** * 根据用户uid，显示头像。*/
    protected static void loadImageResource(Context context, String uid, BaseAdapter adapter, ImageView imageView, AsyncBitmapLoader imageLoader)
    {
        // An avatar is requested only when both the view and the uid are non-null. The uid must be
        // a decimal integer string, since Integer.valueOf throws NumberFormatException on anything
        // else.
        if(imageView != null && uid != null)
        {
            UserAvatarLoader.refreshAvatarForContext(imageView, context, Integer.valueOf(uid), 7, false, false);
        }
    }
    /**
     * 通过图片加载器异步加载图片并显示。
     * @param context 根context
     * @param bmpview 用于显示的位图控件
     * @param imageFullLocalPath 要显示的图片的路径
     * @param imgNameOnly 图片文件名
     * @param imageLoader
     * @param defaultImgid 默认时显示的图片res id（未使用）
     * @param imageLoaderFaildImgid 当图片加载失败时的图片res id，为-1时不处理
     * @param imageAdjustSizeResid 大于0时以圆角方式显示位图，否则直接显示
     * @param worning_top_margine_dimen_resid 圆角显示时传给显示方法的参数
     * @param worning_background_color_id 圆角显示时传给显示方法的颜色id
     */
    private static void loadBitmapIntoView(final Context context, final BaseAdapter adapter, ImageView bmpview, String imageFullLocalPath, String imgNameOnly, AsyncBitmapLoader imageLoader
            , int defaultImgid, int imageLoaderFaildImgid
            , final int imageAdjustSizeResid, final int worning_top_margine_dimen_resid, final int worning_background_color_id)
    {
        // A non-null return is drawn straight away by the code after this call. Results delivered
        // later go through imageLoaded or imageLoadFailed, which apply the same rounded-or-plain
        // choice.
        Bitmap image = imageLoader.loadBitmap(bmpview, imageFullLocalPath, imgNameOnly, new AsyncBitmapLoader.ImageCallback()
        {
            @Override
            public void imageLoaded(ImageView iv, Bitmap bmp)
            {
                // imageAdjustSizeResid is treated as a dp value and converted with dip2px. Any
                // positive value selects rounded drawing through ImageLoaderHelper; zero or below
                // sets the bitmap as is.
                if(imageAdjustSizeResid > 0)
                {
                    ImageLoaderHelper.setRoundedBitmap(context, bmp, iv
                            , WidgetUtils.dip2px(context, imageAdjustSizeResid)
                            , worning_top_margine_dimen_resid
                            , worning_background_color_id);
                }
                else
                {
                    iv.setImageBitmap(bmp);
                }

                // The bitmap arrives after the row was bound, so the adapter is told its data
                // changed and the list redraws the visible rows with the new image.
                adapter.notifyDataSetChanged();
            }
            @Override
            public void imageLoadFailed(ImageView iv)
            {
                Log.e(getTag(), "no imageLoadFaild");
                // The value -1 means "leave the view as it is" on failure. Any other resource id
                // is drawn rounded or plain, following the same rule as the success path.
                if(imageLoaderFaildImgid != -1)
                {
                    if(imageAdjustSizeResid > 0)
                    {
                        ImageLoaderHelper.setRoundedResource(context, imageLoaderFaildImgid, iv
                                , WidgetUtils.dip2px(context, imageAdjustSizeResid)
                                , worning_top_margine_dimen_resid
                                , worning_background_color_id);
                    }
                    else
                    {
                        iv.setImageResource(imageLoaderFaildImgid);
                    }
                }
            }
        });

        if(image == null)
            Log.e(TAG,"no bitmap");
        else {
            Log.e(TAG," bitmap bitmap bitmap");
            // The scaling that follows applies only to rounded display; the plain branch at the
            // end shows the returned bitmap at its own size.
            if (imageAdjustSizeResid > 0) {
                try {
                    // 宽或高超过半屏时等比缩小
                    int screenWidth = getScreenWidth(context);
                    int initHeight = image.getHeight();
                    int initWidth = image.getWidth();
                    int needHeight = initHeight;
                    int needWidth = initWidth;
                    // The limit is half the screen width, and it is checked first against the
                    // height and then against the width. For a 1080 px screen the limit is 540. A
                    // 1200x800 image has height 800 > 540, so the ratio is about 1.48 and the size
                    // becomes 810x540. The width 810 is still over 540, so the ratio is 1.5 and
                    // the result is 540x360.
                    if (initHeight > screenWidth / 2) {
                        // screenWidth / 2 is integer division, done before the cast. For an odd
                        // width such as 1081 the limit is 540.
                        float heightRatio = (float) initHeight / (screenWidth / 2);
                        needHeight = (int) (initHeight / heightRatio);
                        needWidth = (int) (initWidth / heightRatio);
                    }
                    if (needWidth > screenWidth / 2) {
                        float widthRatio = (float) needWidth / (screenWidth / 2);
                        needHeight = (int) (needHeight / widthRatio);
                        needWidth = (int) (needWidth / widthRatio);
                    }
                    // createScaledBitmap builds a new bitmap at the computed size, with filtering
                    // on. The rounded helper draws that copy, not the one the loader returned.
                    ImageLoaderHelper.setRoundedBitmap(context, Bitmap.createScaledBitmap(image,
                            needWidth, needHeight, true), bmpview
                            , WidgetUtils.dip2px(context, imageAdjustSizeResid)
                            , worning_top_margine_dimen_resid
                            , worning_background_color_id);
                } catch (Exception oomEx) {
                    Log.w(TAG, "A在执行BitmapFactory.decodeFile(..)时OOM了，本次操作没有继续哦。", oomEx);
                }
            } else {
                // No rounding was requested, so the bitmap is shown at its own size with no
                // half-screen cap.
                bmpview.setImageBitmap(image);
            }
        }
    }

    private static void loadPictureWithGlide(final Context context, final ImageView imageView, String imageFullLocalPath, String imgNameOnly
            , final int imageAdjustSizeResid, final int worning_top_margine_dimen_resid, final int worning_background_color_id, final BaseAdapter adapter)
    {
        // Memory caching stays enabled, and DiskCacheStrategy.DATA keeps the fetched source data
        // on disk. The default picture is shown as a placeholder until the load ends.
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.skipMemoryCache(false);
        options.diskCacheStrategy(DiskCacheStrategy.DATA);
        options.placeholder(R.drawable.chatting_send_pic_defalt);

        // A SimpleTarget receives the Drawable instead of Glide writing into the view itself, so
        // the callbacks below decide what ends up in imageView.
        Glide.with(context).load(imageFullLocalPath)
                .apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // The failure picture is drawn only for a positive rounding value.
                // bindMessageContent always passes 1, so for chat images a failed load shows the
                // rounded failure drawable and refreshes the list.
                if(imageAdjustSizeResid > 0)
                {
                    ImageLoaderHelper.setRoundedResource(context, R.drawable.chatting_send_pic_faild, imageView
                            , WidgetUtils.dip2px(context, imageAdjustSizeResid)
                            , worning_top_margine_dimen_resid
                            , worning_background_color_id);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Any Drawable type is accepted. The bitmap is extracted only when the resource is
                // a BitmapDrawable; the drawable itself is what gets shown.
                BitmapDrawable bitmapDrawable = resource instanceof BitmapDrawable ? (BitmapDrawable) resource : null;
                Bitmap image = bitmapDrawable != null ? bitmapDrawable.getBitmap() : null;
                // The loaded drawable is set only when the rounding value is positive. With zero,
                // a successful load changes nothing, and the placeholder stays.
                if(imageAdjustSizeResid > 0)
                {
                    try
                    {
                        imageView.setImageDrawable(resource);

                    }
                    catch (Exception oomEx)
                    {
                        Log.w(getTag(), "A在执行BitmapFactory.decodeFile(..)时OOM了，本次操作没有继续哦。", oomEx);
                    }
                }
            }
        });
    }


    private static void loadShortVideoThumb(Context context, BaseAdapter adapter, ImageView bmp_handle, String imageFullLocalPath, String imgNameOnly, AsyncBitmapLoader imglo)
    {
        // Fixed settings for short-video thumbnails: a 14 dp rounding value, the default video
        // thumbnail as the failure image, 1 as the margin argument and a white background.
        int imageAdjustSizeResid = 14;
        int defaultImgid = R.drawable.common_default_short_video_thumb_120dp_3x;
        int imageLoaderFaildImgid = defaultImgid;
        int worning_top_margine_dimen_resid = 1;
        int wing_background_color_id = R.color.white;

        loadBitmapIntoView(context, adapter, bmp_handle, imageFullLocalPath, imgNameOnly, imglo
                , defaultImgid, imageLoaderFaildImgid
                , imageAdjustSizeResid, worning_top_margine_dimen_resid, wing_background_color_id);
    }

    private static void loadVideoThumbWithGlide(final Context context, final ImageView imageView, String imageFullLocalPath, String imgNameOnly
         , int imageAdjustSizeResid, int worning_top_margine_dimen_resid, int worning_background_color_id, final BaseAdapter adapter)
    {
        // Unlike loadPictureWithGlide, no placeholder is set here, so the view keeps whatever it
        // already shows until the load ends.
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.skipMemoryCache(false);
        options.diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(context).load(imageFullLocalPath)
                .apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // On failure the default video thumbnail is set plainly, without rounding, and the
                // adapter is refreshed. Both steps happen only for a positive rounding value;
                // bindMessageContent passes 14.
                if(imageAdjustSizeResid > 0)
                {
                    imageView.setImageResource(R.drawable.common_default_short_video_thumb_120dp_3x);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                Bitmap image = bitmapDrawable.getBitmap();
                // As in loadPictureWithGlide, the drawable is shown only when the rounding value
                // is positive.
                if(imageAdjustSizeResid > 0)
                {
                    try
                    {
                        imageView.setImageDrawable(resource);
                    }
                    catch (Exception oomEx)
                    {
                        Log.w(getTag(), "A在执行BitmapFactory.decodeFile(..)时OOM了，本次操作没有继续哦。", oomEx);
                    }
                }
            }
        });
    }

    //--------------------------------------------------------------------------------------- 内容：位图UI区 ~ end

    //--------------------------------------------------------------------------------------- 发送状态内容：位图UI区 ~ begin
    /**
     * 根据二级发送状态刷新发送进度条。
     * @param entity
     * @param cvd
     */
    static void updateSendProgressView(Message entity, ChatItemViewHolder cvd)
    {
        // 发送过程进度（二级状态）
        int progressSendProcess = entity.getSendStatusSecondary();
        // Values outside 0 to 4 match no case and leave the views untouched. States 0 and 3 also
        // reset the stored progress to 0, so an upload started later on this Message starts from
        // an empty bar.
        switch(progressSendProcess)
        {
            case 0:
            {
                // 隐藏掉发送小进度球
                cvd.selectionView.setVisibility(View.GONE);
                entity.setSendStatusSecondaryProgress(0);
                break;
            }
            case 1: // 等待上传
            {
                // 显示出发送小进度球
                cvd.selectionView.setVisibility(View.VISIBLE);
                break;
            }
            case 2: // 上传中
            {
                // 显示出发送小进度球
                cvd.selectionView.setVisibility(View.VISIBLE);
                // The percentage is read from the Message, where the upload code writes it. This
                // method only mirrors that value in the progress bar.
                cvd.progressBar.setProgress(entity.getSendStatusSecondaryProgress());
                break;
            }
            case 3: // 上传成功
            {
                // The final progress is written to the bar before it is hidden and the stored
                // value is cleared, so the bar holds the last reported value if it is shown again.
                cvd.progressBar.setProgress(entity.getSendStatusSecondaryProgress());
                // 隐藏掉发送小进度球
                cvd.selectionView.setVisibility(View.GONE);
                entity.setSendStatusSecondaryProgress(0);
                break;
            }
            case 4: // 上传失败
            {
                // 隐藏掉发送小进度球
                cvd.selectionView.setVisibility(View.GONE);
                // A failure hides the indicator but leaves the stored progress as it was, unlike
                // states 0 and 3.
                break;
            }
        }
    }

    /**
     * A text version of updateSendProgressView: badgeView shows the progress with the percent sign
     * in front, so a progress of 42 shows "%42" and waiting shows "%0". It never resets the stored
     * progress, and state 4 leaves the badge text as it was.
     */
    static void updateSendProgressText(Message entity, ChatItemViewHolder cvd)
    {
        // 发送过程进度（二级状态）
        int progressSendProcess = entity.getSendStatusSecondary();
        switch(progressSendProcess)
        {
            case 0:
            {
                // 隐藏掉发送小进度球
                cvd.selectionView.setVisibility(View.GONE);
                cvd.badgeView.setText("");
                break;
            }
            case 1: // 等待上传
            {
                // 显示出发送小进度球
                cvd.selectionView.setVisibility(View.VISIBLE);
                cvd.badgeView.setText("%0");
                break;
            }
            case 2: // 上传中
            {
                // 显示出发送小进度
                cvd.selectionView.setVisibility(View.VISIBLE);
                cvd.badgeView.setText("%"+entity.getSendStatusSecondaryProgress());
                break;
            }
            case 3: // 上传成功
            {
                // 隐藏掉发送小进度球
                cvd.selectionView.setVisibility(View.GONE);
                cvd.badgeView.setText("");
                break;
            }
            case 4: // 上传失败
            {
                // 隐藏掉发送小进度球
                cvd.selectionView.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * 根据二级发送状态刷新发送状态UI；处于“等待上传”状态且内容类型为语音时启动上传。
     * @param context
     * @param entity
     * @param statusOuterView 发送状态区域，为null时不处理
     * @param sendStatusView 发送状态文字
     * @param statusOuterViewObserver 上传成功后的通知出口，可为null
     */
    public static void bindSentImageStatus(Context context, Message entity, View statusOuterView, TextView sendStatusView, Observer statusOuterViewObserver, int contentType, boolean isGroup, AbstractChattingListAdapter adapter, ImageView resend)
    {
        Log.i("testese", "processImageOrVoiceMessageOfSentForGetView  " + entity.getSendStatusSecondary() + " entity.getText() " + entity.getText());
        // States 1 to 4 each set a hint, states 0 and 3 hide the status area, and any other value
        // changes nothing.
        switch(entity.getSendStatusSecondary())
        {
            case 1:		// “等待上传”时执行上传
            {
                Log.i("testese", "Message.SendStatusSecondary.pending");
                // The waiting hint is shown before any upload starts, so the row has feedback even
                // when no upload is launched.
                setStatusHint(statusOuterView, sendStatusView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_pending));

                // Here the Message text is the local file name itself. A null text leaves only the
                // waiting hint in place.
                if (entity.getText() != null) {
                    Log.i("testese", "Message.SendStatusSecondary.pending imageOrVoiceFileName");
                    final String imageOrVoiceFileName = entity.getText();
                    final String imageOrVoiceMsgFingerPrint = entity.getFingerPrintOfProtocal();
                    // Each callback writes its state onto the same Message: processing sets 2,
                    // processOk sets 3, and processFaild sets 4 plus main send status 2. The row
                    // therefore shows the matching branch when it is bound again.
                    Message.SendStatusSecondaryResult downResult = new Message.SendStatusSecondaryResult() {
                        @Override
                        public void processFaild() {
                            // On failure the resend icon is shown as an error marker. The stored
                            // message is set to send status 2: group history is keyed by the
                            // parent fingerprint, one-to-one history by the protocol fingerprint,
                            // the same keys the success path uses.
                            entity.setSendStatusSecondary(4);
                            entity.setSendStatus(2);
                            setStatusHint(statusOuterView, sendStatusView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_faild));//重发
                            resend.setImageResource(R.drawable.chatting_list_view_item_msg_send_error);
                            resend.setVisibility(View.VISIBLE);
                            // 本地存储中的状态更新
                            if (isGroup)
                                MyApplication.from(context).getImManager().getGroupChatHistory().updateGroupSendStatus(context, entity.getFingerPrintOfParent(), 2);
                            else
                                MyApplication.from(context).getImManager().getMessageCache().updateMessageStatusByType(context, entity.getFingerPrintOfProtocal(), 2);
                        }

                        @Override
                        public void processOk(String newImageUrl) {

                            entity.setSendStatusSecondary(3);
                            // For the image JSON, imageUrl holds the uploaded URL and fileName
                            // holds the local file name, as every other writer stores them;
                            // bindMessageContent checks the local cache by getFileName() and loads
                            // remotely by getImageUrl(). If the local bitmap size cannot be read,
                            // width and height are stored as 0.
                            int[] wh = BitmapUtils.getInstance().getBitmapHeight(ImageCachePaths.getImageDir(context) + imageOrVoiceFileName);
                            if (wh != null) {
                                Log.i("TAG", "上传语音 成功" + newImageUrl + "  " + imageOrVoiceFileName + "  " + wh[0] + " getWidth  getHeight " + wh[1]);
                            } else {
                                wh = new int[]{0, 0};
                            }
                            ChatImageMessage chatImageMessage = new ChatImageMessage();
                            chatImageMessage.setImageUrl(newImageUrl);
                            chatImageMessage.setFileName(imageOrVoiceFileName);
                            // The length check keeps setWidth and setHeight from reading past an
                            // array that holds fewer than two values.
                            if (wh.length > 1) {
                                chatImageMessage.setWidth(wh[0]);
                                chatImageMessage.setHeight(wh[1]);
                            }
                            // The serialized ChatImageMessage is stored together with the new URL,
                            // so a later bind can read the URL, the file name and the size from
                            // the message text.
                            Gson json = new Gson();
                            String content = json.toJson(chatImageMessage);
                            if (isGroup) {
                                Log.i(getTag(), entity.getFingerPrintOfParent() + "  ");
                                // resImageUrl on the Message is updated in both branches, so the
                                // object in memory matches what is written to the database.
                                entity.setResImageUrl(newImageUrl);
                                MyApplication.from(context).getImManager().getGroupChatHistory().updateImageMessage(context,
                                        entity.getFingerPrintOfParent(), newImageUrl, content);// 数据库更新 新图片
                            } else {
                                entity.setResImageUrl(newImageUrl);
                                MyApplication.from(context).getImManager().getMessageCache().updateImageMessage(context, entity.getFingerPrintOfProtocal(),
                                        newImageUrl, content);// 数据库更新 新图片
                            }
                            if (statusOuterViewObserver != null) {
                                // Listeners receive a four-element Object array: the new URL, the
                                // protocol fingerprint, the local file name and the int[] size.
                                // The Observable argument is null.
                                statusOuterViewObserver.update(null, new Object[]{newImageUrl, imageOrVoiceMsgFingerPrint, imageOrVoiceFileName, wh});
                            }
                        }

                        @Override
                        public void processing() {
                            entity.setSendStatusSecondary(2);
                            setStatusHint(statusOuterView, sendStatusView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));//"发送中"
                        }
                    };
                    // Only content type 2 starts an upload here, through VoiceFileUtils.sendVoice.
                    // For any other type the row stays at the waiting hint.
                    if (contentType == 2) {
                        VoiceFileUtils.sendVoice(context, imageOrVoiceFileName, downResult,false);
                    }
                }
                break;
            }
            case 2:	// “上传中”时
            {
                setStatusHint(statusOuterView, sendStatusView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));//"发送中"
                break;
            }
            // No secondary state (0) and a finished upload (3) both hide the status area.
            case 0:
            case 3:			// “上传成功”时
            {
                setStatusVisible(statusOuterView, sendStatusView, false);
                break;
            }
            case 4:		// “上传失败”时
            {
                setStatusHint(statusOuterView, sendStatusView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_faild));//"重发"
                break;
            }
        }
    }

    /**
     * Matches bindSentImageStatus, except that the Message text is JSON here: the local voice file
     * name comes from its localName field, and success writes only the voice URL back into that
     * JSON.
     */
    public static void bindSentVoiceStatus(Context context, Message entity, View statusOuterView, TextView sendStatusView, Observer statusOuterViewObserver, int contentType, boolean isGroup, AbstractChattingListAdapter adapter, ImageView resend)
    {
        Log.i("testese", "processImageOrVoiceMessageOfSentForGetView  " + entity.getSendStatusSecondary() + " entity.getText() " + entity.getText());
        switch(entity.getSendStatusSecondary())
        {
            case 1:		// “等待上传”时执行上传
            {
                Log.i("testese", "Message.SendStatusSecondary.pending");
                setStatusHint(statusOuterView, sendStatusView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_pending));

                if (entity.getText() != null) {
                    Log.i("testese", "Message.SendStatusSecondary.pending imageOrVoiceFileName");
                    // The text must parse as a ChatImageMessage; its localName field names the
                    // file to upload.
                    ChatImageMessage chatImageMessage = new Gson().fromJson(entity.getText(), ChatImageMessage.class);
                    // 本地语音文件名
                    final String imageOrVoiceFileName = chatImageMessage.getLocalName();
                    final String imageOrVoiceMsgFingerPrint = entity.getFingerPrintOfProtocal();
                    Message.SendStatusSecondaryResult downResult = new Message.SendStatusSecondaryResult() {
                        @Override
                        public void processFaild() {
                            entity.setSendStatusSecondary(4);
                            entity.setSendStatus(2);
                            setStatusHint(statusOuterView, sendStatusView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_faild));//重发
                            resend.setImageResource(R.drawable.chatting_list_view_item_msg_send_error);
                            resend.setVisibility(View.VISIBLE);
                            // 本地存储中的状态更新
                            if (isGroup)
                                MyApplication.from(context).getImManager().getGroupChatHistory().updateGroupSendStatus(context, entity.getFingerPrintOfParent(), 2);
                            else
                                MyApplication.from(context).getImManager().getMessageCache().updateMessageStatusByType(context, entity.getFingerPrintOfProtocal(), 2);
                        }

                        @Override
                        public void processOk(String newVoiceUrl) {

                            entity.setSendStatusSecondary(3);
                            // The text is parsed again when the upload completes, so all the
                            // stored fields are kept and only voiceUrl is added before the JSON is
                            // saved.
                            ChatImageMessage chatImageMessage = new Gson().fromJson(entity.getText(), ChatImageMessage.class);
                            chatImageMessage.setVoiceUrl(newVoiceUrl);
                            Gson json = new Gson();
                            String content = json.toJson(chatImageMessage);
                            if (isGroup) {
                                Log.i(getTag(), entity.getFingerPrintOfParent() + "  ");
                                // Unlike the image variant, resImageUrl on the Message is left
                                // unchanged. Only the stored record gets the new URL and the
                                // updated JSON.
                                MyApplication.from(context).getImManager().getGroupChatHistory().updateImageMessage(context,
                                        entity.getFingerPrintOfParent(), newVoiceUrl, content);// 数据库更新
                            } else {
                                MyApplication.from(context).getImManager().getMessageCache().updateImageMessage(context, entity.getFingerPrintOfProtocal(),
                                        newVoiceUrl, content);// 数据库更新
                            }
                            if (statusOuterViewObserver != null) {
                                // The fourth element is the Integer 0, not a size array, so a
                                // shared observer has to check its type before reading it.
                                statusOuterViewObserver.update(null, new Object[]{newVoiceUrl, imageOrVoiceMsgFingerPrint, imageOrVoiceFileName, 0});
                            }
                        }

                        @Override
                        public void processing() {
                            entity.setSendStatusSecondary(2);
                            setStatusHint(statusOuterView, sendStatusView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));//"发送中"
                        }
                    };
                    if (contentType == 2) {
                        VoiceFileUtils.sendVoice(context, imageOrVoiceFileName, downResult, false);
                    }
                }
                break;
            }
            case 2:	// “上传中”时
            {
                setStatusHint(statusOuterView, sendStatusView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));//"发送中"
                break;
            }
            case 0:
            case 3:			// “上传成功”时
            {
                setStatusVisible(statusOuterView, sendStatusView, false);
                break;
            }
            case 4:		// “上传失败”时
            {
                setStatusHint(statusOuterView, sendStatusView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_faild));//"重发"
                break;
            }
        }
    }

    /**
     * 设置发送状态区域的可见性。
     * @param statusOuterView 发送状态区域，为null时不处理
     * @param sendStatusView 发送状态文字
     */
    public static void setStatusVisible(View statusOuterView, TextView sendStatusView, boolean visible)
    {
        // A null hint leaves the text as it is, so this changes only whether the status area is
        // visible.
        setStatusHint(statusOuterView, sendStatusView, visible, null);
    }
    /**
     * 设置发送状态区域的可见性及提示文字。
     * @param statusOuterView 发送状态区域，为null时不处理
     * @param sendStatusView 发送状态文字，为null时不处理
     * @param showedhint 显示的提示文字，为null时不修改
     */
    public static void setStatusHint(View statusOuterView, TextView sendStatusView, boolean visible, String showedhint)
    {
        if(statusOuterView != null)
        {
            // GONE, not INVISIBLE, so a hidden status area takes up no room in the row layout.
            statusOuterView.setVisibility(visible? View.VISIBLE: View.GONE);
        }

        // The text changes only when both the view and the hint are non-null, which lets a caller
        // change visibility without touching the current text.
        if(sendStatusView != null && showedhint != null)
        {
            sendStatusView.setText(showedhint);
        }
    }

    //--------------------------------------------------------------------------------------- 发送状态内容：位图UI区 ~ end

    /**
     * 根据msgContent赋值设置消息主体内容.
     * <p>
     * @param adapter
     * @param msgContent
     * @param msgType
     * @param imageLoader
     * @param isMineSend 是否为自己发送的消息，图片和短视频会据此优先使用本地文件
     */
    static void bindMessageContent(final Context context, final BaseAdapter adapter, ChatItemViewHolder role, String msgContent, int msgType, AsyncBitmapLoader imageLoader, boolean isMineSend)
    {
        // A final copy of the content, for the gift-loading observer declared further down.
        final String content = msgContent;
        Log.e("test", " msgContent "+msgType);
        // The default branch covers text (0), the system and revoked codes (90, 91) and any
        // unknown code. It turns emoji tags into image spans, and only applies the result when the
        // row's rootView is an HttpTextView.
        switch (msgType)
        {
        default:
        {
            SpannableString spannableString = EmojiSpanBuilder.replaceTagsWithImages(context, msgContent,50,50,0);
            if(role.rootView instanceof HttpTextView)
                ((HttpTextView)role.rootView).setUrlText(spannableString);
        }
        break;
        case 7: // 名片
        {
            // If the JSON does not parse into a ContactMeta, none of the card's views are touched.
            ContactMeta cm = ContactMeta.fromJSON(msgContent);    // 将之前消息的json内容解析为数据模型
            if(cm != null)
            {
                TextView tv_nickName = (TextView)role.rootView;
                TextView tv_wetId = role.footerView;
                HeadView rc_conversation_portrait = role.headView;
                String uid = cm.getUid();
                String nickName = cm.getNickName();
                String imageUrl = cm.getImageUrl();
                String accountID = cm.getAccountId();

                // Missing values fall back to fixed labels: an empty nickname shows a "nickname
                // undefined" text, and a null account ID shows "未定义" after the label.
                tv_nickName.setText(StringUtils.isEmpty(nickName) ? "昵称未定义" : nickName);//昵称
                // The ID line gets its size in pixels from a dimension resource and a grey color,
                // set on every bind rather than left to the layout.
                tv_wetId.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.dimen_4));
                tv_wetId.setTextColor(context.getResources().getColor(R.color.color_99_99_99));
                tv_wetId.setText("Sample Chat號: " + (accountID == null ? "未定义" : accountID));//ID号
                loadImageResource(context, uid, adapter, rc_conversation_portrait.getRc_conversation_portrait(), imageLoader);//头像
            }
        }
        break;
        case 3: // 送礼
        case 4: // 索礼
        {
            // Gift rows use the message content as the gift key. Type 3 shows the price in
            // dateView and type 4 shows the gift's dialogue in subtitleView; both show the gift
            // drawable in rootView.
            GiftsMeta gm = GiftDataManager.getInstance().getGiftsMeta(false);
            if(gm.isHasLoaded())
            {
                if(gm.getGift(content) != null)
                {
                    GiftsMeta.showGiftDrawable(context, (ImageView)role.rootView, gm.getGift(content).getRes_drawable_id());
                    if(role.subtitleView != null && msgType == 4) {
                        role.subtitleView.setText(gm.getGift(content).getRes_dialogue());
                    }
                    if(role.dateView != null && msgType == 3) {
                        role.dateView.setText(String.valueOf(gm.getGift(content).getPrice()));
                    }
                }
            }
            else
            {
                // A final copy of msgType for the observer below, so it can tell which field to
                // fill.
                final int finalMsgType = msgType;
                GiftDataManager.GiftsLoadTask giftsLoadTask = new GiftDataManager.GiftsLoadTask(context);
                giftsLoadTask.setShowProgress(false);
                // The gift metadata is not loaded yet, so a background task loads it without a
                // progress UI. The observer then receives the GiftsMeta and binds the same fields
                // the loaded branch sets; an unknown gift key is only logged.
                giftsLoadTask.execute(gm, new Observer()
                {
                    @Override
                    public void update(Observable o, Object queryRst)
                    {
                        GiftsMeta gm = (GiftsMeta)queryRst;
                        Gift gg = gm.getGift(content);
                        if(gg != null)
                        {
                            GiftsMeta.showGiftDrawable(context, (ImageView)role.rootView, gg.getRes_drawable_id());
                            if(role.subtitleView != null && finalMsgType == 4) {
                                role.subtitleView.setText(gg.getRes_dialogue());
                            }
                            if(role.dateView != null && finalMsgType == 3) {
                                role.dateView.setText(String.valueOf(gg.getPrice()));
                            }
                        }
                        else
                        {
                            Log.w(getTag(), "gm.getGift(giftIdent) is null!!!!");
                        }
                    }
                });
            }
        }
        break;
        case 8: // 位置
        {
            LocationMeta lm = LocationMeta.fromJSON(msgContent);
            String title = null;
            String desc = null;
            String prevImgFileName = null;
            String uri = null;
            double longitude = 0, latitude = 0;
            if(lm != null)
            {
                title = lm.getLocationTitle();
                desc = lm.getLocationContent();
                prevImgFileName = lm.getPrewviewImgFileName();
                longitude = lm.getLongitude();
                latitude = lm.getLatitude();
                ((TextView)role.rootView).setText(StringUtils.isEmpty(title,true) ? context.getResources().getString(R.string.general_location_desc) : title);
                // An empty description is replaced by the coordinates: longitude 116.4 and
                // latitude 39.9 give "经度:116.4 纬度:39.9". An empty title shows a generic location
                // string resource instead.
                role.extraView.setText(StringUtils.isEmpty(desc, true) ? "经度:" + longitude + " 纬度:" + latitude : desc);
                // 没有预览图文件名时使用静态地图
                boolean userLocalImg = !StringUtils.isEmpty(prevImgFileName);
                // If the message names a preview image file, that local file's URI is used;
                // otherwise a static map URL is built from the coordinates. Either one loads into
                // lockIcon behind a default location placeholder.
                uri = userLocalImg ? LocationUtils2.getFileResourceUri2(context, prevImgFileName, false) : LocationUtils2.getStaticMapUrl(context, longitude, latitude);

                ((RequestBuilder) Glide.with(context).load(uri).placeholder(R.drawable.chatting_location_preview_default)).into(role.lockIcon);
            }
        }
        break;

        case 5: // 文件
        {
            // Shows the file name, a formatted size and an icon chosen from the file name. If the
            // JSON does not parse, the row is left unchanged.
            FileMeta fm = FileMeta.fromJSON(msgContent);
            if(fm != null)
            {
                String fileName = fm.getFileName();
                String fileMd5 = fm.getFileMd5();
                long fileLength = fm.getFileLength();

                ((TextView) role.rootView).setText(fileName);
                role.countView.setText(StringUtils.formatFileSize(fileLength, 2));
                role.errorIcon.setImageDrawable(context.getResources().getDrawable(FileSendHelper.getFileIconRes(fileName)));
            }
        }
        break;

        case 1: // 图片
        {
            if(msgContent != null)
            {
                ChatImageMessage chatImageMessage = null;
                String imageFileName = null;
                String uri = null;
                // Two content formats are accepted. JSON containing an "imageUrl" key yields the
                // remote name from getImageUrl and the local name from getFileName. Any other text
                // is used as both names.
                if(msgContent.contains("imageUrl"))
                {
                    Gson json = new Gson();
                    chatImageMessage = json.fromJson(msgContent, ChatImageMessage.class);
                    imageFileName = chatImageMessage.getImageUrl();
                    uri = chatImageMessage.getFileName();

                }else {
                    imageFileName = msgContent;
                    uri = msgContent;
                }

                // For own messages the local cache is tried first. An empty local name falls back
                // to the other name so that plain-format messages still find their file.
                if(isMineSend) {
                    if(TextUtils.isEmpty(uri))
                    {
                        uri = imageFileName;//支持旧版
                    }
                    File saveDir = new File(ImageCachePaths.getImageDir(context) + uri);
                    Log.d(TAG, "【ABL】它存在于本地SD卡" + saveDir.getAbsolutePath() + " " + saveDir.exists());
                    if(saveDir.exists())
                    {//本地已存在  会根据大小显示高度宽度 不同图片
                        // The row image fits in a square whose side is half of (screen width minus
                        // twice 48 dp). On a 1080 px screen at density 3 the side is (1080 - 288)
                        // / 2 = 396. The longer side of the image is scaled to 396, so 3000x2000
                        // becomes 396x264; the height never drops below 38 px.
                        float rootWigth = (ScreenUtils.getScreenWidth(context) - DisplayUtil.INSTANCE.dip2px(context, 48.0F) * 2) / 2;
                        int[] wh = BitmapUtils.getInstance().getBitmapHeight(ImageCachePaths.getImageDir(context) + uri);
                        int width = wh[0];
                        int height = wh[1];
                        float rate = 1;
                        if (width >= height) {
                            rate = ((float) width) / rootWigth;
                        }else  {
                            rate = ((float) height) / rootWigth;
                        }
                        width = (int) (width / rate);
                        height = (int) (height / rate);
                        if(role.rootView!=null) {
                            role.rootView.setLayoutParams(new FrameLayout.LayoutParams(width, Math.max(height, 38)));
                        }
                    }
                    else
                    {
                        // Without a local file the size comes from the JSON's width and height.
                        // Plain-format content leaves chatImageMessage null, and
                        // adjustImageLayoutParams then keeps the current layout parameters.
                        adjustImageLayoutParams(context, chatImageMessage, (RoundedImageView) role.rootView);
                    }
                    Log.d(TAG, "【ABL】它存在于本地SD卡" + saveDir.getAbsolutePath() + " " + saveDir.exists());
                    // Glide loads the local file when it exists, otherwise the cache URI for the
                    // remote name, with a rounding value of 1, a margin argument of 1 and a white
                    // background.
                    loadPictureWithGlide(context, (RoundedImageView) role.rootView, saveDir.exists()?saveDir.getAbsolutePath():ImageCachePaths.getImageUri(context, imageFileName, false), imageFileName,1, 1, R.color.white, adapter);
                }
                else
                {
                    // Received images need a RoundedImageView as the root. For any other root,
                    // nothing more of this row is bound.
                    if (role.rootView == null || !(role.rootView instanceof RoundedImageView)) {
                        return;
                    }
                    ((RoundedImageView) role.rootView).setImageResource(R.drawable.chatting_send_pic_defalt);
                    adjustImageLayoutParams(context, chatImageMessage, (RoundedImageView) role.rootView);
                    loadPictureWithGlide(context, (RoundedImageView) role.rootView, ImageCachePaths.getImageUri(context, imageFileName, false), imageFileName,1, 1, R.color.white, adapter);
                }
            }
        }
        break;

        case 2: // 语音
        {
            if(msgContent != null)
            {
                // The number of seconds is read from the voice file name and shown with two
                // apostrophes, for example 12 seconds shows "12''".
                int seconds = VoiceFileUtils.getDurationFromFileName(msgContent);
                ((TextView)role.rootView).setText(String.valueOf(seconds)+"''");
            }
        }
        break;

        case 6: // 短视频
        {
            FileMeta fm = FileMeta.fromJSON(msgContent);
            if(fm != null)
            {
                String fileName = fm.getFileName();
                String fileMd5 = fm.getFileMd5();
                String videoPath = fm.getVideoPath();
                long fileLength = fm.getFileLength();


                if(fileName != null)
                {
                    // The video length is read from its file name and turned into a
                    // minutes-and-seconds string. With no file name, the duration text is left
                    // unchanged.
                    int seconds = VoiceFileUtils.getDurationFromFileName(fileName);
                    String mmss = TimeToolKit.getMMSSFromSS(seconds);
                    ((TextView) role.rootView).setText(mmss);
                }

                // The thumbnail name is derived from the video file name. It is used both as the
                // local cache file name and as the loader's image name.
                String fileNameThumb = MediaPathHelper.buildThumbnailName(fileName);

                if(isMineSend)
                {
                    File saveDir = new File(ImageCachePaths.getImageDir(context) + fileNameThumb);
                    Log.d(TAG, "【ABL】它存在于本地SD卡"+saveDir.getAbsolutePath()+" "+saveDir.exists());
                    // If the thumbnail is already cached locally, its pixel size drives the same
                    // half-width fit used for images. Otherwise the width and height stored in the
                    // FileMeta are used.
                    if(saveDir.exists())
                    {//本地已存在  会根据大小显示高度宽度 不同图片
                        float rootWigth = (ScreenUtils.getScreenWidth(context) - DisplayUtil.INSTANCE.dip2px(context, 48.0F) * 2) / 2;
                        int[] wh = BitmapUtils.getInstance().getBitmapHeight(ImageCachePaths.getImageDir(context) + fileNameThumb);
                        int width = wh[0];
                        int height = wh[1];
                        float rate = 1;
                        if (width >= height) {
                            rate = ((float) width) / rootWigth;
                        }else if (height >= width) {
                            rate = ((float) height) / rootWigth;
                        }
                        width = (int) (width / rate);
                        height = (int) (height / rate);
                        role.roundAvatarView.setLayoutParams(new FrameLayout.LayoutParams(width, Math.max(height, 38)));
                    }
                    else
                    {
                        adjustVideoLayoutParams(context, fm, role.roundAvatarView);
                    }

                    // Own videos load through the async bitmap loader, which applies the 14 dp
                    // rounding and the half-screen cap. Received videos go through Glide with the
                    // same rounding value.
                    loadShortVideoThumb(context, adapter, role.roundAvatarView, MediaPathHelper.getVideoUrl(context, videoPath, fileMd5), fileNameThumb, imageLoader);
                }
                else
                {
                    adjustVideoLayoutParams(context, fm, role.roundAvatarView);
                    loadVideoThumbWithGlide(context, role.roundAvatarView, MediaPathHelper.getVideoUrl(context, videoPath, fileMd5), fileNameThumb, 14, 1, R.color.white, adapter);
                }
            }
        }
        break;
        case 1004: // 引用
        {
            // Quote rows get the same emoji spans as text rows, but set them on a plain TextView
            // rather than through setUrlText.
            SpannableString spannableString = EmojiSpanBuilder.replaceTagsWithImages(context, msgContent,50,50,0);
            ((TextView)role.rootView).setText(spannableString);
        }
        break;
        }
    }

    /**
     *  调整图片控件的布局参数以准备显示在界面上。
     * @param fm 如果为null则不处理
     * @param vview 如果为null则不处理
     */
    public static void adjustImageLayoutParams(Context context, ChatImageMessage fm,  ImageView vview)
    {
        // A null view or null metadata leaves the layout as it is.
        if(vview == null)
            return;

        // 按图片宽高等比调整图片容器的布局参数
        if(fm != null) {
            // For 800x1200 with a 396 px side, the height is the longer side, so the rate is
            // 1200/396 ≈ 3.03 and the result is 264x396. When both sizes are 0 the rate is 0, and
            // 0 divided by 0 gives NaN, which casts to 0; the zero-width check then applies.
            float rootWigth = (ScreenUtils.getScreenWidth(context) - DisplayUtil.INSTANCE.dip2px(context, 48.0F) * 2) / 2;
            int width = fm.getWidth();
            int height = fm.getHeight();
            float rate = 1;
            if (width >= height) {
                rate = ((float) width) / rootWigth;
            }else if (height >= width) {
                rate = ((float) height) / rootWigth;
            }
            width = (int) (width / rate);
            height = (int) (height / rate);
            // 宽度未知时使用正方形占位
            if (width == 0) {
                width = (int) rootWigth;
                height = width;
            }
            vview.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }
    }

    /**
     *  调整位图控件的布局参数以准备显示在界面上。
     * @param fm 如果为null或宽度未知则不处理
     * @param vview 如果为null则不处理
     */
    public static void adjustVideoLayoutParams(Context context, FileMeta fm, ImageView vview)
    {
        if(vview == null)
            return;

        // 按视频宽高等比调整缩略图容器的布局参数
        if(fm != null && fm.getWidth() > 0) {
            float rootWigth = (ScreenUtils.getScreenWidth(context) - DisplayUtil.INSTANCE.dip2px(context, 48.0F) * 2) / 2;
            int width = fm.getWidth();
            int height = fm.getHeight();
            float rate = 1;
            if (width >= height) {
                rate = ((float) width) / rootWigth;
            }else if (height >= width) {
                rate = ((float) height) / rootWigth;
            }
            // The longer side ends up equal to the side length. A 1920x1080 video on a 396 px side
            // gives a rate of about 4.85 and a size of 396x222.
            width = (int) (width / rate);
            height = (int) (height / rate);
            vview.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }
    }

}
