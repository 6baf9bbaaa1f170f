/*
 * Lets the user compose a square post from text, an optional picked place and either up to nine
 * images or one video tile, then uploads the media and submits the post through the presenter. The
 * pickers (camera, gallery, video recorder or content URI) add BitMapBean tiles to bitMapBeans, a
 * list shared with the grid adapter and the drag helper, where getPosition() is 1 for an image and
 * 2 for a video cover. On submit, a post with no tiles goes straight to addSquareMessage.
 * Otherwise the flow is requestUploadParams, then uploadMedia, then one addSquareMessage call once
 * every upload has reported success. responseAddSquareMessage broadcasts the update and closes the
 * screen.
 */
package com.sk.square.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.MetricAffectingSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.common.lib.bean.UploadParamBean;
import com.common.lib.db.ThreadManager;
import com.common.lib.interfaces.PermissionCallBack;
import com.common.lib.network.CodeApi;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.common.lib.upload.OssUploadHelper;
import com.iceteck.silicompressorr.SiliCompressor;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.pop.BottomBasePop;
import com.luck.picture.lib.entity.LocalMedia;
import com.sk.baselib.GlideEngine;
import com.sk.baselib.utils.DialogHelper;
import com.sk.baselib.utils.LocationUtils;
import com.sk.baselib.utils.putils.ImageCompressEngine;
import com.sk.baselib.view.SelectCreamerWindow;
import com.sk.baselib.view.SkinTextView;
import com.sk.baselib.view.SwitchButton;
import com.sk.square.R;
import com.sk.square.ap.PostArticleImgAp;
import com.sk.square.bean.BitMapBean;
import com.sk.square.bean.MyPoiItemBean;
import com.sk.square.utils.MyRecyleViewUtils;

import io.reactivex.schedulers.Schedulers;

import contract.SquareAddPresenterContract;
import contract.SquareAddViewContract;

import app.files.CacheDirs;
import files.FileUtil;
import app.files.MediaUris;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.thread.schedule.MainScheduler;

import com.luck.picture.lib.basic.PictureSelector;

import com.luck.picture.lib.config.SelectMimeType;

import org.greenrobot.eventbus.EventBus;

import app.oss.callback.OssRequestCallback;

import ossresult.OssUploadResult;

import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import com.lxj.xpopup.XPopup;

import app.square.presenter.SquareAddPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.ObservableOnSubscribe;

import com.lxj.xpopup.interfaces.OnSelectListener;

import util.ToastUtil;

/**
 * Composer screen: it acts as the presenter's view, receiving responseAddSquareMessage, and as the
 * drag listener that keeps the picker selection in step with tile removals.
 */
public class SqSendSSAc extends BaseActivity<SquareAddPresenterContract> implements SquareAddViewContract, MyRecyleViewUtils.DragListener {


    /**
     * Post visibility flag passed to addSquareMessage: 1 by default, and 0 while the verify switch
     * is checked.
     */
    private int sendType = 1;
    /**
     * Media kind sent with the post: 0 for text only, 1 for images, 2 for video. The pickers
     * overwrite it, and submitPost forces it back to 0 when no tile is left.
     */
    private int mediaType = 0;

    private EditText contentEdit;
    private RecyclerView recyclerView;
    private TextView descView, locationView;
    private SwitchButton verifySwitch;
    private SkinTextView submitButton;

    /**
     * Tiles in display order. The same list instance is handed to the adapter and to
     * MyRecyleViewUtils, so drag moves and removals made there show up here without copying.
     */
    private List<BitMapBean> bitMapBeans;
    /**
     * Library picks behind the current tiles. They are fed back to the gallery as its preselection
     * and trimmed by removeItemAt when a tile is dragged out.
     */
    private List<LocalMedia> localMediaList;
    private PostArticleImgAp imgAdapter;


    /**
     * A value of 0 for both means no place was chosen, and onActivityResult resets them to 0 when
     * a selection comes back without a longitude.
     */
    private double latitude = 0, longitude = 0;
    private BottomBasePop bottomPop;
    private SelectCreamerWindow cameraPopup;

    private String videoPath;
    private int mediaWidth;
    private int mediaHeight;
    private int coverHeight;
    private int coverWidth;
    /**
     * Key list sent unchanged with a text-only post.
     */
    private List<String> imageKeys;
    /**
     * Keys confirmed by the upload callbacks. uploadMedia recreates it for each upload run, and
     * the image path compares its size with the tile count to detect the final upload.
     */
    private List<String> uploadedKeys;

    private final String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Holds the video compression subscription so that clearDisposables can cancel it in
     * onDestroy.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_ss_tw;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        // Wires the views, installs drag-to-delete on the grid and then opens the picker chosen by
        // the "openType" extra. The picker opens only after the adapter and lists exist, because
        // its callback writes into them.
        locationView = findViewById(R.id.tvSzwz);
        contentEdit = findViewById(R.id.text_edit);
        recyclerView = findViewById(R.id.rcv_img);
        descView = findViewById(R.id.tvDes);
        verifySwitch = findViewById(R.id.mSbVerify);
        submitButton = findViewById(R.id.tv_title_right);
        setViewsOnClickListener(new int[]{R.id.iv_title_left});
        submitButton.setBackground(getResources().getDrawable(R.drawable.btn_bg));
        submitButton.setText(R.string.fb);
        submitButton.setTextColor(getResources().getColor(R.color.white));
        submitButton.setOnClickListener(view -> submitPost());
        // Three columns, in a staggered layout because tiles keep the size of their own image.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        bitMapBeans = new ArrayList<>();
        localMediaList = new ArrayList<>();
        imgAdapter = new PostArticleImgAp(this, bitMapBeans);
        imageKeys = new ArrayList<>();
        int openType = getIntent().getIntExtra("openType", 0);
        // The drag helper receives descView as its drop-to-delete zone together with the shared
        // tile list. Its callbacks come back through setOutOfBounds, setDragActive and
        // removeItemAt.
        MyRecyleViewUtils mryview = new MyRecyleViewUtils(descView, imgAdapter, bitMapBeans, null);
        mryview.setListener(this);
        ItemTouchHelper touchHelper = new ItemTouchHelper(mryview);
        touchHelper.attachToRecyclerView(recyclerView);
        setViewsOnClickListener(new int[]{R.id.rl_location});

        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Video tiles and the adapter's view type 1 both reopen the media source chooser.
                // Other tiles ignore taps.
                int itemViewType = imgAdapter.getItemViewType(vh.getAdapterPosition());
                if (imgAdapter.getImages() != null) {
                    // get() can throw for an adapter position that lies past the tile list. The
                    // exception is only printed, and the view-type check still runs afterwards.
                    try {
                        if (imgAdapter.getImages().get(vh.getAdapterPosition()).getPosition() == 2) {
                            showMediaSourceDialog();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (itemViewType == 1) {
                        showMediaSourceDialog();
                    }

                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //移除影响字符度量的样式
                final MetricAffectingSpan[] spans = editable.getSpans(0, editable.length(),
                        MetricAffectingSpan.class);
                for (int i = 0; i < spans.length; i++) {
                    editable.removeSpan(spans[i]);
                }
            }
        });

        recyclerView.setAdapter(imgAdapter);


        // The switch is the only place that changes sendType.
        verifySwitch.setOnCheckedChangeListener(((view, isChecked) ->

        {
            this.sendType = isChecked ? 0 : 1;
        }));

        // Example: openType 2 opens the gallery and sets mediaType to 2 for now, but the gallery
        // result then sets it again per picked item. Any other value, such as 0, hides the grid
        // and leaves a text-only post.
        switch (openType) {
            case 1:
                pickSingleImage();
                mediaType = 1;
                recyclerView.setVisibility(View.VISIBLE);
                break;
            case 2:
                pickImages();
                mediaType = 2;
                recyclerView.setVisibility(View.VISIBLE);
                break;
            // Case 4 leaves mediaType alone, because compressVideo sets it to 2 once the tile
            // exists.
            case 4:
                recyclerView.setVisibility(View.VISIBLE);
                pickVideo();
                break;
            default:
                mediaType = 0;
                recyclerView.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Picks one of three outcomes: a toast when text is required but empty, a direct text post
     * when no tile remains, or the upload chain.
     */
    private void submitPost() {
        // Text is required when no media type is set or no tile is left.
        if ((mediaType == 0 || bitMapBeans.size() == 0) && TextUtils.isEmpty(contentEdit.getText())) {
            ToastUtil.show(this, getString(R.string.qtxwbnr));
        } else {
            // A text-only post sends zero cover sizes. The title is the shown place name, unless
            // the label still shows the placeholder string.
            if (bitMapBeans.size() == 0) {
                String title = "";
                if (!locationView.getText().toString().equals(getString(R.string.szwz))) {
                    title = locationView.getText().toString();
                }

                mediaType = 0;
                getPresenter().addSquareMessage(sendType, contentEdit.getText().toString(), 0, 0, 0, title, latitude, longitude, mediaType, imageKeys);
            } else {

                // The progress dialog shown here is dismissed by the failure branches, or by the
                // upload callbacks.
                requestUploadParams();
            }


        }


    }


    /**
     * Runs the compression on the io scheduler and delivers the compressed file's path on the main
     * scheduler, where the video tile is built from its first frame.
     */
    private void compressVideo(String path) {

        // The compressed copy goes into the "small_video" cache directory. SiliCompressor returns
        // the new file's path, and that path becomes the tile's path.
        final String cachePath = CacheDirs.getCachePath(this, "small_video");

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> iFlowableEmitter) {
                try {
                    MediaMetadataRetriever retr = new MediaMetadataRetriever();
                    // Width, height and rotation are read only for logging. The finally block
                    // releases the retriever before the long compression starts.
                    try {
                    retr.setDataSource(path);
                    // Integer.valueOf throws when a metadata key is missing. The outer catch turns
                    // that into onError, so no tile is added.
                    int outWidth = Integer.valueOf(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));

                    int outHeight = Integer.valueOf(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    int rotation = Integer.valueOf(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                    Log.e("test", outHeight + " outWidth outWidth " + outWidth + "  " + rotation);
                    } finally {
                        retr.release();
                    }
                    // The width and height arguments are 0 and the bitrate is 2400000.
                    iFlowableEmitter.onNext(SiliCompressor.with(SqSendSSAc.this).compressVideo(path, cachePath, 0, 0, 2400000));

                } catch (Exception e) {
                    iFlowableEmitter.onError(e);
                }
                iFlowableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(MainScheduler.getMainScheduler()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is registered so that onDestroy can cancel a compression still
                // running.
                addDisposable(d);
            }

            @Override
            public void onNext(String SS) {
                Log.e("TAG", "compressVideo---onSuccess" + SS);
                DialogHelper.dismissProgressDialog();

                // The cover is read from the compressed file, and its size becomes the tile size
                // that uploadMedia later sends for the video.
                Bitmap bitmap = extractVideoFrame(SS);
                BitMapBean bean = new BitMapBean();
                bean.setPosition(2);

                bean.setBitmap(bitmap);
                bean.setWidth(bitmap.getWidth());
                bean.setHeight(bitmap.getHeight());
                bean.setPath(SS);
                bitMapBeans.add(bean);
                mediaType = 2;
                imgAdapter.setImages(bitMapBeans);
                imgAdapter.notifyDataSetChanged();
                DialogHelper.dismissProgressDialog();

            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                Log.e("BaseActivity", "compressVideo---onError:" + t.toString());
                DialogHelper.dismissProgressDialog();
                ToastUtil.show(SqSendSSAc.this, "视频处理失败");
            }

            @Override
            public void onComplete() {
                Log.e("TAG", "onComplete: -------");
            }
        });
    }

    /**
     * Returns the root of shared external storage, or the system root directory when external
     * storage is not mounted.
     */
    public static String getStorageRootPath(Context context) {
        String path = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File obj = null;
            // From Android Q on, the path is found by walking up from the app's own external files
            // directory. Example: /storage/emulated/0/Android/data/pkg/files goes up through pkg,
            // data and Android and stops at /storage/emulated/0, the first parent whose path has
            // no "/Android" in it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                obj = context.getExternalFilesDir("");
                // 只要路径包含“/Android”就继续向上返回父级目录
                do {
                    Objects.requireNonNull(obj);
                    obj = obj.getParentFile();
                    Objects.requireNonNull(obj);
                } while (obj.getAbsolutePath().contains("/Android"));
            } else {
                obj = Environment.getExternalStorageDirectory();
            }
            path = obj.getAbsolutePath();
        } else {
            path = Environment.getRootDirectory().toString();
        }
        return path;
    }

    /**
     * Opens the gallery for any media type with at most nine picks, preselecting localMediaList.
     * The result replaces all tiles rather than adding to them.
     */
    private void pickImages() {
        PictureSelector.create(this).openGallery(SelectMimeType.ofAll()).setCompressEngine(new ImageCompressEngine()).setImageEngine(GlideEngine.createGlideEngine()).setMaxSelectNum(9).isDisplayCamera(false).setSelectedData(localMediaList).forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // Both lists are cleared and rebuilt from the result, so an unticked item drops
                // out and a reselected one is not duplicated.
                if (bitMapBeans != null) {
                    bitMapBeans.clear();
                    localMediaList.clear();
                }

                // mediaType ends up as the kind of the last item in the result: 1 for an image, 2
                // for an mp4.
                for (int i = 0; i < result.size(); i++) {
                    // Only "video/mp4" is treated as video. Any other type, including other video
                    // formats, falls into the image branch.
                    if (result.get(i).getMimeType().equals("video/mp4")) {
                        DialogHelper.showDefaulteMessageProgressDialog(getContext());
                        videoPath = result.get(i).getRealPath();
                        mediaWidth = result.get(0).getWidth();
                        mediaHeight = result.get(0).getHeight();
                        long s = result.get(i).getSize();
                        DialogHelper.dismissProgressDialog();
                        // The size limit is in bytes. A larger video only shows a toast and gets
                        // no tile, but it is still appended to localMediaList below.
                        if (s > 10487500) {
                            ToastUtil.show(context, "请选择小于10M的视频");
                        } else {
                            // A picked mp4 is not compressed. Its first frame becomes the cover,
                            // and its original path is used for the upload.
                            Bitmap bitmap = extractVideoFrame(videoPath);
                            BitMapBean bean = new BitMapBean();
                            bean.setPosition(2);

                            bean.setBitmap(bitmap);
                            bean.setWidth(bitmap.getWidth());
                            bean.setHeight(bitmap.getHeight());
                            bean.setPath(videoPath);
                            bitMapBeans.add(bean);
                            mediaType = 2;
                            imgAdapter.setImages(bitMapBeans);
                        }

                        mediaType = 2;
                    } else {
                        mediaType = 1;
                        BitMapBean bean = new BitMapBean();
                        bean.setPosition(1);
                        // The compressed copy is used when present, otherwise the real path.
                        bean.setPath(result.get(i).getCompressPath() != null ? result.get(i).getCompressPath() : result.get(i).getRealPath());
                        bean.setHeight(result.get(i).getHeight());
                        bean.setWidth(result.get(i).getWidth());
                        Log.e("files", result.get(i).getCompressPath() + "  result.get(i).getCompressPath() ");
                        bitMapBeans.add(bean);
                    }

                    // Every picked item is appended here, so the order of localMediaList follows
                    // the order of the result.
                    localMediaList.add(result.get(i));
                }
                imgAdapter.setImages(bitMapBeans);
                imgAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
            }
        });

    }

    /**
     * Records a clip of 3 to 15 seconds. compressVideo adds the tile; the progress dialog opened
     * here stays up until compression delivers a result or fails.
     */
    private void pickVideo() {

        PictureSelector.create(this).openCamera(SelectMimeType.ofVideo()).setRecordVideoMaxSecond(15).setRecordVideoMinSecond(3).setCompressEngine(new ImageCompressEngine()).forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                DialogHelper.showDefaulteMessageProgressDialog(getContext());
                // Only the first recorded result is used. Its size is kept in mediaWidth and
                // mediaHeight before compression starts.
                videoPath = result.get(0).getRealPath();
                mediaWidth = result.get(0).getWidth();
                mediaHeight = result.get(0).getHeight();
                compressVideo(videoPath);

            }

            @Override
            public void onCancel() {
            }
        });

    }

    /**
     * Takes one photo with the camera and appends it as an image tile, keeping the existing tiles.
     * The caller sets mediaType.
     */
    private void pickSingleImage() {

        PictureSelector.create(SqSendSSAc.this).openCamera(SelectMimeType.ofImage()).setCompressEngine(new ImageCompressEngine()).forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                BitMapBean bean = new BitMapBean();
                bean.setPosition(1);
                // Only the compressed path is used here, with no fallback to the real path as in
                // pickImages.
                bean.setPath(result.get(0).getCompressPath());
                bean.setWidth(result.get(0).getWidth());
                bean.setHeight(result.get(0).getHeight());
                bitMapBeans.add(bean);
                localMediaList.add(result.get(0));
                imgAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
            }
        });

    }


    /**
     * Two-level chooser. Option 0 opens the camera window, where open_zx takes a photo and open_xc
     * records a video. Option 1 opens the gallery.
     */
    private void showMediaSourceDialog() {
        String[] is = new String[]{"拍攝", "從相冊選擇"};
        bottomPop = new BottomBasePop(getContext()).isShowOk(false, getString(R.string.sure))
                .setStringData(null, is, null)
                .setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String item) {
                        if (position == 0) {
                            cameraPopup = new SelectCreamerWindow(SqSendSSAc.this, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (v.getId() == R.id.open_zx) {

                                        pickSingleImage();
                                    }
                                    if (v.getId() == R.id.open_xc) {

                                        pickVideo();

                                    }
                                    cameraPopup.dismiss();
                                }
                            });
                            cameraPopup.show();
                        } else if (position == 1) {
                            pickImages();
                        }
                        // The bottom popup is dismissed after either choice. The camera window
                        // dismisses itself after handling its own click.
                        bottomPop.dismiss();
                    }
                }).setOnConfirmListener(new BottomBasePop.OnConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }

                });
        // isDestroyOnDismiss(true) makes a new popup necessary for each tap, which is why
        // bottomPop is rebuilt on every call.
        new XPopup.Builder(getContext()).isDestroyOnDismiss(true).asCustom(bottomPop).show();

    }

    @Override
    public void setOutOfBounds(boolean isOutOfBounds) {
        if (isOutOfBounds) {
            descView.setBackgroundResource(R.color.holo_red_dark);
            descView.setText(getResources().getString(R.string.post_delete_tv_s));
        } else {
            descView.setText(getResources().getString(R.string.post_delete_tv_d));
            descView.setBackgroundResource(R.color.holo_red_light);
        }
    }

    @Override
    public void removeItemAt(int position) {
        if (localMediaList != null && localMediaList.size() > position) {
            localMediaList.remove(position);
        }
    }

    @Override
    protected void updateUIText() {
    }

    @SuppressLint("NewApi")
    public Bitmap extractVideoFrame(String videoPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            mmr.setDataSource(videoPath);
            bitmap = mmr.getFrameAtTime(1);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return bitmap;

    }

    @Override
    public void onDragFinished() {

    }

    @Override
    public void setDragActive(boolean active) {
        descView.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 3) {
            MyPoiItemBean myPoiItemBean = data.getParcelableExtra("sqData");
            // A longitude of 0 is read as "no place". The label then goes back to the placeholder
            // string that submitPost and uploadMedia test to leave the title empty.
            if (myPoiItemBean != null && myPoiItemBean.getLongitude() != 0) {
                locationView.setText(myPoiItemBean.getTitle());
                latitude = myPoiItemBean.getLatitude();
                longitude = myPoiItemBean.getLongitude();
            } else {

                locationView.setText(getString(R.string.szwz));
                latitude = longitude = 0;

            }


        }
    }

    /**
     * Starts one upload for each tile at once. Image tiles finish independently, and the last
     * success posts with the keys in tile order. A video tile uploads its cover first and the mp4
     * second, then posts both keys. If any upload fails, the dialog is dismissed and no post is
     * made.
     */
    public void uploadMedia(UploadParamBean beans) {
        uploadedKeys = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (int index = 0; index < bitMapBeans.size(); index++) {
            if (bitMapBeans.get(index).getPosition() == 1) {
                // Key example: with the directory from the upload parameters, index 2 gives
                // fileDir + "android_app" + millis + "2.jpg". The index suffix keeps keys distinct
                // when two tiles are started in the same millisecond.
                String path = beans.getFileDir() + "android_app" + System.currentTimeMillis() + index + ".jpg";
                // keys is filled in loop order, so the posted key order matches tile order
                // whatever order the uploads finish in.
                keys.add(path);
                Log.e("keys", path);
                OssUploadHelper.uploadPortrait(getApplicationContext(), beans, path, bitMapBeans.get(index).getPath(), new OssRequestCallback() {
                    @Override
                    public void onSuccess(OSSRequest request, OssUploadResult result) {
                        Log.e("TAG", "onSuccess: ");
                        Log.e("keys", path + "  onSuccess " + result.getETag());

                        boolean last;
                        synchronized (uploadedKeys) {   // the uploads answer on the upload library's threads
                            uploadedKeys.add(path);
                            // Completion is a count of successes. The post is sent only when
                            // successes reach bitMapBeans.size(), so a single failure means no
                            // post.
                            last = uploadedKeys.size() == bitMapBeans.size();
                        }
                        if (last) {
                            // Cover size is set only for a single-image post. With several images,
                            // coverHeight and coverWidth keep their earlier values, which start at
                            // 0.
                            if (uploadedKeys.size() == 1) {
                                coverHeight = bitMapBeans.get(0).getHeight();
                                coverWidth = bitMapBeans.get(0).getWidth();
                            }
                            String title = "";
                            if (!locationView.getText().toString().equals(getString(R.string.szwz))) {
                                title = locationView.getText().toString();
                            }


                            DialogHelper.dismissProgressDialog();
                            getPresenter().addSquareMessage(sendType, contentEdit.getText().toString(), 0, coverHeight, coverWidth, title, latitude, longitude, mediaType, keys);
                        }
                    }

                    @Override
                    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                        Log.e("TAG", "onFailure: ");
                        DialogHelper.dismissProgressDialog();
                    }
                });
            } else {
                // Video tile: the cover bitmap is written as a JPEG at quality 100 to the file
                // behind MediaUris type 1, and that file is uploaded as the cover image.
                File file = new File(MediaUris.getUriForType(this, 1).getPath());
                try {
                    BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
                    bitMapBeans.get(index).getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The cover key has no "android_app" prefix, unlike image keys. The index suffix
                // and the .jpg ending are the same.
                String path = beans.getFileDir() + System.currentTimeMillis() + index + ".jpg";
                final int videoIndex = index;

                OssUploadHelper.uploadPortrait(getApplicationContext(), beans, path, file.getPath(), new OssRequestCallback() {
                    @Override
                    public void onSuccess(OSSRequest request, OssUploadResult result) {

                        // The mp4 upload is started only after the cover succeeds, from the UI
                        // thread, so uploadedKeys holds the cover key first and the video key
                        // second.
                        ThreadManager.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadedKeys.add(path);
                                //视频
                                String path = beans.getFileDir() + "android_app" + System.currentTimeMillis() + ".mp4";
                                Context context = getApplicationContext();
                                OssUploadHelper.uploadPortrait(context, beans, path, bitMapBeans.get(videoIndex).getPath(), new OssRequestCallback() {
                                    @Override
                                    public void onSuccess(OSSRequest request, OssUploadResult result) {
                                        ThreadManager.getInstance().runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                uploadedKeys.add(path);

                                                String title = "";
                                                if (!locationView.getText().toString().equals(getString(R.string.szwz))) {
                                                    title = locationView.getText().toString();
                                                }
                                                // The video post reports the cover bitmap's height
                                                // and width and sends uploadedKeys, meaning [cover
                                                // key, video key].
                                                getPresenter().addSquareMessage(sendType, contentEdit.getText().toString(), 0, bitMapBeans.get(videoIndex).getHeight(), bitMapBeans.get(videoIndex).getWidth(), title, latitude, longitude, mediaType, uploadedKeys);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                                        Log.e("TAG", "onFailure: ");
                                        DialogHelper.dismissProgressDialog();
                                    }
                                });
                            }
                        });


                    }

                    @Override
                    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                        Log.e("TAG", "onFailure: ");
                        DialogHelper.dismissProgressDialog();
                    }
                });

            }
        }
    }


    @Override
    protected SquareAddPresenterContract onCreatePresenter() {
        return new SquareAddPresenter(this);
    }

    /**
     * Used by compressVideo, so its subscription can be cancelled together with any others in
     * onDestroy.
     */
    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /**
     * dispose() cancels every held subscription and marks the container as disposed. Later adds to
     * a disposed CompositeDisposable are disposed at once rather than kept.
     */
    public void clearDisposables() {
        if (compositeDisposable == null) {
            return;
        }
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
            compositeDisposable.clear();
        }
    }

    /**
     * Fetches the storage parameters for file uploads and passes them to uploadMedia. Either error
     * callback dismisses the progress dialog shown here, which ends the submit attempt.
     */
    public void requestUploadParams() {
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpMethods.Companion.getInstance().getImgParam(CodeApi.FILES, 0, new HttpObserver<>(false, this, new HttpListener<UploadParamBean>() {
            @Override
            public void onSuccess(UploadParamBean data, String msg) {
                uploadMedia(data);
            }

            @Override
            public void dataError(int status, String msg) {
                DialogHelper.dismissProgressDialog();

            }

            @Override
            public void connectError(Throwable e) {
                DialogHelper.dismissProgressDialog();

            }
        }, getCompositeDisposable()));

    }

    @Override
    public void responseAddSquareMessage() {
        EventBus.getDefault().post("circle_update");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
        if (v.getId() == R.id.rl_location) {
            // The stored agreement flag skips the permission prompt after the first success. Both
            // branches start one location fix and open the place picker with request code 3.
            if (!DataManager.Companion.getInstance().getArgeeLocation()) {
                requestPermission(new PermissionCallBack() {
                    @Override
                    public void onFailure() {
                        Log.i("location", "dfsafas");
                    }

                    @Override
                    public void onSuccess() {
                        DataManager.Companion.getInstance().saveArgeeLocation(true);
                        LocationUtils.getInstance(getContext()).requestLocationOnce();
                        Intent intent = new Intent(SqSendSSAc.this, SqLocationAc.class);
                        startActivityForResult(intent, 3);
                    }
                }, locationPermissions);
            } else {
                LocationUtils.getInstance(getContext()).requestLocationOnce();
                Intent intent = new Intent(this, SqLocationAc.class);
                startActivityForResult(intent, 3);
            }


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        String cacheDir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //Android 11 及以上使用应用专属的图片目录
            cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "tempImage";
        } else {
            //Android 11 以下使用存储根目录
            cacheDir = getStorageRootPath(context) + File.separator + "tempImage";
        }

        FileUtil.clearDirectory(cacheDir);
        clearDisposables();
    }

    @SuppressLint("Range")
    @Override
    public void onGetImageWithUri(Uri uri) {
        super.onGetImageWithUri(uri);
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor == null) {
            return;
        }

        if (cursor.moveToFirst()) {
            String path = null;
            try {


                path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                BitMapBean bean = new BitMapBean();
                bean.setPosition(1);
                bean.setPath(path);
                bitMapBeans.add(bean);
                imgAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAG", "onGetImageWithUri: " + e.getMessage());
            }

        }
        cursor.close();
    }

    /**
     * Turns raw touches on the grid into item taps and long presses through a gesture detector.
     * Subclasses receive the ViewHolder under the finger.
     */
    public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        private final RecyclerView mRecyclerView;
        private final GestureDetectorCompat mGestureDetector;

        public OnRecyclerItemClickListener(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
            mGestureDetector = new GestureDetectorCompat(mRecyclerView.getContext(), new GestureListener());
        }

        public abstract void onItemClick(RecyclerView.ViewHolder vh);

        public abstract void onItemLongClick(RecyclerView.ViewHolder vh);

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Returns true when the detector reports a tap on a child. RecyclerView then treats
            // this listener as intercepting that gesture, and the empty onTouchEvent receives the
            // rest.
            return mGestureDetector.onTouchEvent(e);
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        private class GestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Touches that land between tiles find no child and are not claimed.
                View childView = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null) {
                    RecyclerView.ViewHolder vh = mRecyclerView.getChildViewHolder(childView);
                    OnRecyclerItemClickListener.this.onItemClick(vh);
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View childView = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null) {
                    RecyclerView.ViewHolder vh = mRecyclerView.getChildViewHolder(childView);
                    OnRecyclerItemClickListener.this.onItemLongClick(vh);
                }
            }
        }
    }
}
