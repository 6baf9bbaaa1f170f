/*
 * Full-screen pager of the images in one conversation, opened on the image whose message
 * fingerprint came in the intent. onCreate reads the intent extras, then, by chat type, walks the
 * cached messages into a list of ImageInfo entries, fills the adapter and jumps to the matching
 * page. Each bound page starts a Glide bitmap load into a new ImageLoadTarget, which owns the
 * page's loading, success and failure views. A tap on a page finishes the activity. A long press
 * opens a two-item menu, and LongClickOptionsListener carries out the choice: saving the picture
 * or reading a QR code from it.
 */
package com.im.lib.im.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.selsatec.android.ArrayListObservable;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.im.lib.im.R;
import com.im.lib.im.bean.ChatImageMessage;
import com.im.lib.im.pop.OptionsPopupDialog;
import com.im.lib.im.view.longimage.SubsamplingScaleImageView;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

import java.io.File;
import java.util.ArrayList;

import cache.ImageCachePaths;

public class MyPicturePagerActivity extends AppCompatActivity implements View.OnLongClickListener {
    private static final String TAG = "PicturePagerActivity";
    /**
     * Timeout in milliseconds passed to every Glide bitmap request; ImageLoadTarget uses the same
     * 30000 as a literal for its failure window.
     */
    private static final int LOAD_PICTURE_TIMEOUT = 30000;
    private static final int IMAGE_MESSAGE_COUNT = 10;

    protected int mConversationType;
    protected String mTargetId = null;
    protected String mCurrentMessageId;

    protected ViewPager2 mViewPager;
    protected ImageAdapter mImageAdapter;
    protected Message mMessage;

    protected boolean isFirstTime = false;
    private String saveDir;
    private ArrayListObservable<Message> chattingDatas = null;
    /**
     * Fingerprint of the message whose image should open first; both loaders compare each message
     * against it.
     */
    String fingerPrintOfProtocal;
    /**
     * A value of 0 selects getConversationTopImageUrl and 2 selects getConversationGroupImageUrl;
     * any other value leaves the pager without an adapter.
     */
    int chatType;

    /**
     * Builds the page list from group chat history for mTargetId. Only messages with non-null text
     * get a page, so the start position is uris.size() at the match, which is the index in the
     * filtered list. Text containing "imageUrl" is parsed as ChatImageMessage JSON to get its URL;
     * any other text is used as the path itself.
     */
    private void getConversationGroupImageUrl() {

        ArrayListObservable<Message> chattingDatas = MyApplication.from(MyPicturePagerActivity.this).getImManager().getGroupChatHistory().getChattingDatas(this, this.mTargetId,1);
        ArrayList<ImageInfo> uris = new ArrayList<>();
        int position=0;
        for (int i = 0; i < chattingDatas.getDataList().size(); i++) {
            Message message = chattingDatas.getDataList().get(i);
            if (message!=null) {
                ImageInfo imageInfo = new ImageInfo();
                String imgpath = message.getText();

                if (imgpath!=null) {

                    if (imgpath.contains("imageUrl")) {
                        ChatImageMessage chatimageInfo = new Gson().fromJson(imgpath, ChatImageMessage.class);
                        imgpath = chatimageInfo.getImageUrl();
                    }
                    //查询当前消息定位
                    if (message.getFingerPrintOfProtocal() != null && message.getFingerPrintOfProtocal().equals(fingerPrintOfProtocal)){
                        position=uris.size();
                    }

                    if (imgpath != null) {


                        // A cached copy is looked up as the image directory plus the image URL. If
                        // it exists, the page loads the absolute file path and is marked
                        // downloaded; otherwise it loads whatever ImageCachePaths.getImageUri
                        // returns.
                        File mediaFile = new File(ImageCachePaths.getImageDir(MyPicturePagerActivity.this) + imgpath);
                        String loadCacheImagePath;
                        if (mediaFile.exists()) {
                            imageInfo.setDownload(true);
                            loadCacheImagePath = mediaFile.getAbsolutePath();
                        } else {
                            loadCacheImagePath = ImageCachePaths.getImageUri(MyPicturePagerActivity.this, imgpath, false);
                        }
                        imageInfo.setLoadPath(loadCacheImagePath);

                    }
                    // The entry is added even when the JSON gave a null URL, which leaves a page
                    // with a null load path.
                    uris.add(imageInfo);
                }

            }
        }
        // addData prepends, but the adapter is empty here, so message order is kept; the adapter
        // is set before setCurrentItem so the jump has pages to land on.
        mImageAdapter.addData(uris,false);
        mViewPager.setAdapter(mImageAdapter);
        mViewPager.setCurrentItem(position, false);

    }

    /**
     * Builds the page list from the message cache for mTargetId. Every non-null message gets a
     * page, with a null load path when the message has no fingerprint or no image path.
     */
    private void getConversationTopImageUrl() {

        ArrayListObservable<Message> chattingDatas = MyApplication.from(MyPicturePagerActivity.this).getImManager().getMessageCache().getChattingDatas(this, this.mTargetId,1);
        ArrayList<ImageInfo> uris = new ArrayList<>();
        int position=0;
        for (int i = 0; i < chattingDatas.getDataList().size(); i++) {
            Message message = chattingDatas.getDataList().get(i);
            if (message!=null) {
                ImageInfo imageInfo = new ImageInfo();
                String imgpath = message.getText();
                if (imgpath != null && imgpath.contains("imageUrl")) {
                    ChatImageMessage chatimageInfo = new Gson().fromJson(imgpath, ChatImageMessage.class);
                    imgpath = chatimageInfo.getImageUrl();
                }

                if (message.getFingerPrintOfProtocal()!=null) {
                    //查询当前消息定位
                    if (message.getFingerPrintOfProtocal().equals(fingerPrintOfProtocal)) {
                        // The position is i, the slot in the message list; null messages are
                        // skipped without getting a page.
                        position = i;
                    }

                    if (imgpath != null) {


                        File mediaFile = new File(ImageCachePaths.getImageDir(MyPicturePagerActivity.this) + imgpath);
                        String loadCacheImagePath;
                        if (mediaFile.exists()) {
                            imageInfo.setDownload(true);
                            loadCacheImagePath = mediaFile.getAbsolutePath();
                        } else {
                            loadCacheImagePath = ImageCachePaths.getImageUri(MyPicturePagerActivity.this, imgpath, false);
                        }
                        imageInfo.setLoadPath(loadCacheImagePath);

                    }


                }
                uris.add(imageInfo);


            }
        }
        mImageAdapter.addData(uris,false);
        mViewPager.setAdapter(mImageAdapter);
        mViewPager.setCurrentItem(position, false);

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only portrait and landscape changes rebind; notifyDataSetChanged makes every bound page
        // start a fresh Glide load through updatePhotoView.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mImageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_fr_photo);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // Reads the mTargetId, chatType, fingerPrintOfProtocal and saveDir extras; a missing
        // chatType defaults to 0.
        mTargetId = getIntent().getStringExtra("mTargetId");

        chatType = getIntent().getIntExtra("chatType",0);
        fingerPrintOfProtocal = getIntent().getStringExtra("fingerPrintOfProtocal");
        saveDir = getIntent().getStringExtra("saveDir");
        mViewPager = findViewById(R.id.viewpager);
        mImageAdapter = new ImageAdapter();
        isFirstTime = true;



        if (chatType==0) {
            getConversationTopImageUrl();
        }else if (chatType==2){
            getConversationGroupImageUrl();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onLongClick(View view) {
        // Entries without a load path get no menu, which keeps the getLoadPath calls in
        // SavePictureRunnable non-null.
        final ImageInfo imageInfo = mImageAdapter.getItem(mViewPager.getCurrentItem());
        if (imageInfo != null && imageInfo.getLoadPath() != null) {
            // thumbUri stays null for entries the two loaders build, because they use the
            // no-argument constructor.
            final Uri thumbUri = imageInfo.getThumbUri();
            Uri currentLoadPath = Uri.parse(imageInfo.getLoadPath());
            // Hook for subclasses: if onPictureLongClick returns true, it replaces the default
            // menu.
            if (onPictureLongClick(view, thumbUri, currentLoadPath)) {
                return true;
            }
            final String[] items;
            if (ImageInfo.readDownload(imageInfo)) {
                // Item order matters: in LongClickOptionsListener, index 0 saves and index 1 scans
                // for a QR code.
                items = new String[]{getString(R.string.rc_save_picture),getResources().getString(R.string.qr_code_new)};
            } else {
                items = new String[]{getString(R.string.rc_save_picture),getResources().getString(R.string.qr_code_new)};
            }

            Log.i(TAG,currentLoadPath.getPath());
            OptionsPopupDialog.newInstance(this, items).setOptionsPopupDialogListener(new LongClickOptionsListener(this, imageInfo, currentLoadPath,view)).show();
        }
        // Always consumed, so a long press never also counts as the tap that finishes the
        // activity.
        return true;
    }


    /**
     * Default hook that never intercepts; a subclass may override it to handle the long press
     * itself.
     */
    public boolean onPictureLongClick(View view, Uri thumbUri, Uri imageUri) {
        return false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }


    /**
     * One pager entry: the path or URI to load and whether a local copy is known to exist. The
     * loaders set only loadPath and download; message, thumbUri and largeImageUri are filled only
     * by the three-argument constructor.
     */
    protected class ImageInfo {

        private String loadPath;
        private Message message;
        private Uri largeImageUri;
        private Uri thumbUri;
        private boolean download;

        public ImageInfo() {
        }

        ImageInfo(Message message, Uri thumbUri, Uri largeImageUri) {
            this.message = message;
            this.thumbUri = thumbUri;
            this.largeImageUri = largeImageUri;
        }

        public Uri getLargeImageUri() {
            return largeImageUri;
        }

        public String getLoadPath() {
            return loadPath;
        }

        public Message getMessage() {
            return message;
        }

        public Uri getThumbUri() {
            return thumbUri;
        }

        public boolean isDownload() {
            return download;
        }

        public void setDownload(boolean download) {
            this.download = download;
        }

        public void setLoadPath(String loadPath) {
            this.loadPath = loadPath;
        }

        /**
         * Static accessors that the listener and targets use to read and set the download flag of
         * a given entry.
         */
        static boolean readDownload(ImageInfo imageInfo) {
            return imageInfo.download;
        }

        static void assignDownload(ImageInfo imageInfo, boolean download) {
            imageInfo.download = download;
        }
    }

    /**
     * Holds entries in page order; each bind starts a new load into the possibly recycled holder.
     */
    protected class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
        private ArrayList<ImageInfo> mImageList = new ArrayList<>();


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_fr_image, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            updatePhotoView(position, holder);

            // Long presses go to the activity's onLongClick, which reads the pager's current item
            // rather than this position.
            holder.photoView.setOnLongClickListener(MyPicturePagerActivity.this);
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Window window = getWindow();
                    // Forces the window out of fullscreen before finishing, guarded in case no
                    // window is attached.
                    if (window != null) {
                        window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    }
                    finish();
                }
            });
        }

        private void updatePhotoView(final int position, final ViewHolder holder) {
            ImageInfo imageInfo = mImageList.get(position);
            final String loadPath = imageInfo.getLoadPath();

            // Each bind creates a new ImageLoadTarget, which re-tags the holder, so an older
            // target's pending timeout no longer touches this page.
            Glide.with(MyPicturePagerActivity.this).asBitmap().load(loadPath).timeout(LOAD_PICTURE_TIMEOUT).into(new ImageLoadTarget(this, holder, loadPath, imageInfo));
        }

        public void addData(ArrayList<ImageInfo> imageList, boolean isEnd) {
            // Null or empty batches are ignored; otherwise the batch goes in front of the existing
            // entries and keeps its own order.
            if (imageList == null || imageList.size() == 0) {
                return;
            }

            mImageList.addAll(0,imageList);
        }

        public ImageInfo getItem(int position) {
            // Throws IndexOutOfBoundsException for positions outside 0 to getItemCount() - 1.
            return mImageList.get(position);
        }

        @Override
        public int getItemCount() {
            return mImageList.size();
        }

        /**
         * Scales bm to exactly newWidth x newHeight and stretches it if the aspect ratio differs;
         * e.g. 400x200 to 200x200 gives scale factors 0.5 and 1.0, with filtering on.
         */
        public Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
            // 获得图片的宽高
            int width = bm.getWidth();
            int height = bm.getHeight();
            // 设置想要的大小
            int newWidth1 = newWidth;
            int newHeight1 = newHeight;
            // 计算缩放比例
            float scaleWidth = ((float) newWidth1) / width;
            float scaleHeight = ((float) newHeight1) / height;
            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // 得到新的图片
            Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
            return newbm;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ProgressBar progressBar;
            SubsamplingScaleImageView photoView;
            TextView progressText;
            TextView mCountDownView;
            ImageView failImg;
            /**
             * elapsedRealtime at the last successful preview decode; ImageLoadTarget reads it to
             * time the failure window, and it stays 0 on a fresh holder until set.
             */
            long startLoadTime;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                progressBar = itemView.findViewById(R.id.rc_progress);
                progressText = itemView.findViewById(R.id.rc_txt);
                failImg = itemView.findViewById(R.id.rc_fail_image);
                photoView = itemView.findViewById(R.id.rc_photoView);
                mCountDownView = itemView.findViewById(R.id.rc_count_down);
            }
        }

    }
}
