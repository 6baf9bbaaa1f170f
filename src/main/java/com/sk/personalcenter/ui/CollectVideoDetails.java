/*
 * Lists saved images and videos as a grid of square thumbnails fed by the collect table in
 * BCDBManager. Each database change toggles between the empty view and the grid, copies the rows
 * into collects and rebuilds the adapter. Tapping a cell either forwards the item back to the
 * caller after a confirmation popup, when the screen was opened from a conversation, or previews
 * the image or plays the video full screen. onActivityResult passes an item returned with code 300
 * on to ConverListAc. onMainThread2 matches a DownloadInfo URL against the collected videos.
 */
package com.sk.personalcenter.ui;

import adapter.CommonAdapter;
import adapter.ViewHolder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import cn.miritra.views.XGridLayout;

import com.common.lib.bean.MyCollectBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.mvp.IPresenter;
import com.common.lib.utils.GlideUtil;
import com.google.gson.Gson;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.activity.ImagePreviewNewActivity;
import com.im.lib.im.bean.ChatImageMessage;
import com.im.lib.im.manager.DataManager;
import com.sk.baselib.pop.CommPreBtnPop;
import com.sk.baselib.utils.ScreenUtils;
import com.sk.personalcenter.R;

import app.media.DownloadInfo;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import imageurl.ImageUrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.ToastUtil;

/**
 * Describe:图片与视频收藏列表
 */
public class CollectVideoDetails extends BaseActivity {
    /**
     * Injected from the "isConversation" extra; when true, taps forward the item instead of
     * opening it.
     */
    boolean fromConversation;
    private XGridLayout videoGrid;
    private LinearLayout emptyView;
    /**
     * Shared by the adapter and onMainThread2; it is refilled in place on every database change so
     * both see the current rows.
     */
    private List<MyCollectBean> collects;
    private CommPreBtnPop popup;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_collect_video;
    }

    @Override
    protected IPresenter onCreatePresenter() {
        return null;
    }

    /**
     * Called from onMainThread2 with the first collected item whose video matches the download
     * URL.
     */
    private void onVideoMatched(MyCollectBean myCollectBean) {
        // The looked-up text is not used.
        getResources().getString(R.string.qr_code_zf);
    }

    /**
     * A new popup is built on each call. Tap handling calls this only when fromConversation is
     * true, so the branch in ok always runs on that path.
     */
    private void onForwardRequested(final MyCollectBean myCollectBean) {
        popup = new CommPreBtnPop(this);
        popup.setOnUpdateListener(new CommPreBtnPop.OnLoadListener() {
            @Override
            public void cancel() {
                popup.dismiss();
            }

            @Override
            public void ok() {
                if (fromConversation) {
                    Intent intent = new Intent();
                    intent.putExtra("myCollectBean", myCollectBean);
                    // Returns the chosen item to the caller with result code 200 under the
                    // "myCollectBean" extra, then closes this screen.
                    setResult(200, intent);
                    finish();
                }
            }
        });
        popup.openPopWindow(Gravity.CENTER);
        popup.setTitle(getString(R.string.sfqdzfxx));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 300 answered with result code 300 is handled; the returned item is
        // then opened in ConverListAc under the same extra key.
        if (requestCode == 300 && resultCode == 300) {
            MyCollectBean cardMessage = data.getParcelableExtra("myCollectBean");
            if (cardMessage != null) {
                Intent intent = new Intent(this, ConverListAc.class);
                intent.putExtra("myCollectBean", cardMessage);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        setText(R.id.tv_title_center, getString(R.string.tpysp));
        videoGrid = findViewById(R.id.xGridlayout);

        emptyView = findViewById(R.id.ll_empty_view);

        // Created before observe is called, so the non-null check in onChanged holds for every
        // callback.
        collects = new ArrayList<>();

        videoGrid.setMaxItem(10000);
        // The LiveData observer is bound to this activity's lifecycle and runs with the current
        // list once it is available and again after each change to the table.
        BCDBManager.getInstance(getContext()).getCollectDao().getCollect().observe(this, new Observer<List<MyCollectBean>>() {
            @Override
            public void onChanged(final List<MyCollectBean> collectList) {
                // 处理数据库变化
                if (collectList == null || collectList.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    videoGrid.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    videoGrid.setVisibility(View.VISIBLE);
                    if (collects != null) {
                        collects.clear();
                        collects.addAll(collectList);
                    }


                    // A fresh adapter is built on every change, over the same collects list.
                    videoGrid.setAdapter(new CommonAdapter<MyCollectBean>(CollectVideoDetails.this, collects, R.layout.list_item_video) {
                        @Override
                        public void convert(ViewHolder holder, final MyCollectBean collect, int position) {
                            String thumbUrl;
                            ImageView vesselIcon = (ImageView) holder.getView(R.id.ivGoods);

                            RelativeLayout rlImg = (RelativeLayout) holder.getView(R.id.rlImg);
                            // The cast requires rlImg's parent in list_item_video to be a
                            // FrameLayout.
                            FrameLayout.LayoutParams rlImgLayoutParams = (FrameLayout.LayoutParams) rlImg.getLayoutParams();
                            // Cells are square at a quarter of the screen width, e.g. a 1080 px
                            // wide screen gives 270 x 270; the container and the image get the
                            // same size.
                            rlImgLayoutParams.width = ScreenUtils.getScreenWidth(CollectVideoDetails.this) / 4;
                            rlImgLayoutParams.height = ScreenUtils.getScreenWidth(CollectVideoDetails.this) / 4;
                            rlImg.setLayoutParams(rlImgLayoutParams);

                            ViewGroup.LayoutParams layoutParams = vesselIcon.getLayoutParams();
                            layoutParams.width = ScreenUtils.getScreenWidth(CollectVideoDetails.this) / 4;
                            layoutParams.height = ScreenUtils.getScreenWidth(CollectVideoDetails.this) / 4;
                            vesselIcon.setLayoutParams(layoutParams);
                            // Type 1 bodies are parsed as ChatImageMessage; any other type is
                            // parsed as MyCollectBean and treated as a video.
                            if (collect.getCollectType() == 1) {
                                // The body must yield a non-null imageUrl and also contain the
                                // text "imageUrl"; otherwise no thumbnail is loaded.
                                if (new Gson().fromJson(collect.getCollectBody(), ChatImageMessage.class).getImageUrl() != null && collect.getCollectBody().contains("imageUrl")) {
                                    String originalUrl = new Gson().fromJson(collect.getCollectBody(), ChatImageMessage.class).getImageUrl();
                                    thumbUrl = ImageUrlBuilder.toThumbnailUrl(originalUrl);
                                    GlideUtil.getInstance().loadImage(vesselIcon, thumbUrl);
                                }
                            } else {
                                MyCollectBean cardMessage1 = new Gson().fromJson(collect.getCollectBody(), MyCollectBean.class);

                                // A video path with no "/" is skipped and its cell shows no
                                // thumbnail.
                                if (cardMessage1.getVideoPath() != null && cardMessage1.getVideoPath().lastIndexOf("/") >= 0) {
                                    String videoPath2 = cardMessage1.getVideoPath().substring(0, cardMessage1.getVideoPath().lastIndexOf("/"));
                                    // The thumbnail is taken as the video's directory plus its
                                    // file MD5 with ".jpg", e.g. path "a/b/clip.mp4" with MD5
                                    // "f00" gives "a/b/f00.jpg", before conversion by
                                    // toThumbnailUrl.
                                    String videoPath = videoPath2 + "/" + cardMessage1.getFileMd5() + ".jpg";
                                    thumbUrl = ImageUrlBuilder.toThumbnailUrl(videoPath);
                                    GlideUtil.getInstance().loadImage(vesselIcon, thumbUrl);
                                }

                            }
                            // The play badge marks every non-image item.
                            if (collect.getCollectType() == 1) {
                                holder.getView(R.id.ivPlay).setVisibility(View.GONE);

                            } else {
                                holder.getView(R.id.ivPlay).setVisibility(View.VISIBLE);
                            }


                            rlImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (fromConversation) {
                                        onForwardRequested(collect);
                                    } else {
                                        if (collect.getCollectType() == 1) {
                                            // The image body is parsed again at tap time and
                                            // expanded to a full URL for a single-image preview at
                                            // index 0.
                                            String imageUrl = new Gson().fromJson(collect.getCollectBody(), ChatImageMessage.class).getImageUrl();

                                            ArrayList<String> urlList = new ArrayList<>();
                                            String imageUrl2 = ImageUrlBuilder.toFullUrl(imageUrl);
                                            urlList.add(imageUrl2);
                                            ImagePreviewNewActivity.startActivity(CollectVideoDetails.this, urlList, 0, true, collect);
                                        } else {
                                            MyCollectBean cardMessage = new Gson().fromJson(collect.getCollectBody(), MyCollectBean.class);

                                            // This player is not added to any layout; it only
                                            // collects the url and objects from setUp for
                                            // startFullscreen.
                                            JCVideoPlayerStandard videoTwo = new JCVideoPlayerStandard(context);
                                            // Source order: with no video path, the rongVideo
                                            // field is used, or a toast is shown if that is empty
                                            // too.
                                            if (TextUtils.isEmpty(cardMessage.getVideoPath())) {
                                                if (TextUtils.isEmpty(cardMessage.getRongVideo())) {
                                                    ToastUtil.show(context, CollectVideoDetails.this.getString(R.string.ssysx));
                                                    return;
                                                } else {
                                                    videoTwo.setUp(cardMessage.getRongVideo(), 33797);
                                                }
                                            } else {
                                                // A path containing "http" plays the video field;
                                                // any other path is appended to the file resource
                                                // base URI from the app config.
                                                if (cardMessage.getVideoPath().contains("http")) {
                                                    videoTwo.setUp(cardMessage.getVideo(), 33797);

                                                } else {
                                                    videoTwo.setUp(DataManager.Companion.getInstance().getAppConfig()
                                                            .getFileResourceUri() + cardMessage.getVideoPath(), 33797);
                                                }

                                            }
                                            JCVideoPlayerStandard.startFullscreen(context, JCVideoPlayerStandard.class, videoTwo.url, videoTwo.objects);

                                        }

                                    }


                                }
                            });
                        }
                    });
                }

            }
        });
        setViewsOnClickListener(R.id.iv_title_left);


    }

    @Override
    protected void updateUIText() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }

    /**
     * Runs on the main thread for each DownloadInfo event. It scans collects in order and stops at
     * the first entry whose video equals the URL, either as is or prefixed with the file resource
     * base URI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread2(DownloadInfo info) {
        if (info != null) {
            for (int i = 0; i < collects.size(); i++) {
                MyCollectBean cardMessage = new Gson().fromJson(collects.get(i).getCollectBody(), MyCollectBean.class);
                // Entries with an empty video field are skipped.
                if (!TextUtils.isEmpty(cardMessage.getVideo()) && !TextUtils.isEmpty(cardMessage.getVideo())) {
                    if (cardMessage.getVideo().equals(info.getUrl())) {
                        // A direct match passes the parsed body, while the base-URI match below
                        // passes the stored row itself.
                        onVideoMatched(cardMessage);
                        return;
                    } else {
                        String cc = DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + cardMessage.getVideo();
                        if (info.getUrl().equals(cc)) {
                            onVideoMatched(collects.get(i));
                            return;
                        }
                    }
                }
            }
        }
    }

}
