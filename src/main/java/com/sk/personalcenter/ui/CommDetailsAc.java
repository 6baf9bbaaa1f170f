/*
 * Android screen that shows one square post (text, images or a video) with its likes and comments,
 * plus a bottom input bar with an emoji panel. onCreated reads the post from the intent, lays out
 * the media by message type, asks the presenter for the comment and like lists, and then calls
 * initListeners, which must run last because it reads the layout params of the bottom panel views.
 * Presenter callbacks refresh the counts, the comment list, the like avatars and the like or
 * comment icons, or close the screen after a delete. Comment, like and delete actions all go
 * through the presenter with the post id. State shared between the callbacks includes
 * replyToMemberId, set by tapping a comment and cleared when the input empties; firstLoad, which
 * decides whether a reload scrolls to the bottom; and the bottom panel height, which is 0 when
 * collapsed and keyboard-sized when open.
 */
package com.sk.personalcenter.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bean.CommentAddBean;
import com.common.lib.bean.LikeListBean;
import com.common.lib.bean.MessageListBean;
import com.common.lib.bean.SquareMemberBean;
import com.common.lib.utils.GlideUtil;
import com.common.lib.utils.SoftKeyBoardListener;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.activity.ImagePreviewNewActivity;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.utils.TimeUtils;
import com.sk.baselib.MergerStatus;
import com.sk.baselib.pop.CommPreBtnPop;
import com.sk.baselib.utils.ScreenUtil;
import com.sk.personalcenter.R;
import com.sk.personalcenter.adapter.SqCommItemAp;
import com.sk.personalcenter.adapter.SqItemAP;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import app.presenter.SquareDetailPresenter;
import mvp.contract.CommentPresenter;
import mvp.contract.CommentView;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtil;

public class CommDetailsAc extends BaseActivity<CommentPresenter> implements CommentView,
        EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    /**
     * One list instance is kept for the whole screen; each reload clears and refills it in place
     * and hands it to a new adapter.
     */
    private List<CommentAddBean> comments;
    private SqCommItemAp commentAdapter;
    /**
     * Stays true until the first comment list is shown, so the initial load does not scroll; later
     * loads, such as after posting, scroll the page to the bottom.
     */
    private boolean firstLoad = true;
    private MergerStatus mergerStatus;
    private NestedScrollView scrollView;
    private RecyclerView imageList;
    private RecyclerView commentList;
    private TextView likeNumText;
    private TextView commentNumText;
    private FrameLayout videoContainer;
    private TextView rightTitleText;
    private ImageView commentIcon;
    private EmojiconEditText chatEdit;
    private TextView sendText;
    private ImageView vipHeadImage;
    private TextView nickNameText;
    private ImageView videoImage;
    private ImageButton commentButton;
    private ImageButton likeButton;
    /**
     * Whether the current user likes the post; it is seeded from the intent data and changed only
     * by the like responses, and it picks removeLike or likeAdd on the next tap.
     */
    private boolean isLiked;
    private LinearLayout codeLayout;
    private LinearLayout likeImageContainer;
    /**
     * Post passed in the "sqCommData" extra; its id is the key for every presenter request on this
     * screen.
     */
    private MessageListBean messageData;
    private CommPreBtnPop moreMenuPop;
    /**
     * Last height reported by the keyboard listener, used only when no height is cached yet and
     * DataManager has none.
     */
    private int keyboardHeight;
    /**
     * Member the next comment replies to; 0 means a plain comment on the post.
     */
    private int replyToMemberId;
    private LinearLayout.LayoutParams bottomTabParams;
    private LinearLayout.LayoutParams heightViewParams;
    /**
     * First positive keyboard height found, reused each time the panel reopens.
     */
    private int cachedKeyboardHeight;
    private View heightSpacer;
    private View bottomTab;
    private View heightView;

    /**
     * Puts a new EmojiconsFragment into the R.id.emojicons container, replacing any earlier one;
     * onCreated calls it with false.
     */
    private void showEmojiconsFragment(boolean useSystemDefault) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.emojicons, EmojiconsFragment.newInstance(useSystemDefault))
                .commit();
    }

    @Override
    protected void updateUIText() {

    }


    /**
     * 适配键盘
     *
     * @param bottomTabParams
     * @param bottomTab
     * @param heightViewParams
     * @param heightView
     */
    private void adjustLayoutForKeyboard(LinearLayout.LayoutParams bottomTabParams, View bottomTab, LinearLayout.LayoutParams heightViewParams, View heightView) {
        // Acts only while the panel is collapsed (height 0), so the keyboard callback, the emoji
        // button and a comment tap do not grow it twice.
        if (bottomTabParams.height == 0) {
            // Height is taken in order from the cache, then from DataManager, then from the last
            // keyboard report; whichever is first positive is kept.
            if (cachedKeyboardHeight <= 0) {
                cachedKeyboardHeight = DataManager.Companion.getInstance().getKeyboardHeight();
            }
            if (cachedKeyboardHeight <= 0) {
                cachedKeyboardHeight = keyboardHeight;
            }
            // With an extra offset the panel grows by it: cached 800 and diff 60 give 860. Without
            // one it takes the cached height alone.
            bottomTabParams.height = getKeyboardHeightDiff() > 0 ? cachedKeyboardHeight + getKeyboardHeightDiff() : cachedKeyboardHeight;
            bottomTab.setLayoutParams(bottomTabParams);
            // The spacer gets 150 more than the keyboard height so the scrolled content clears the
            // input bar: a cached 800 gives a spacer of 950.
            heightViewParams.height = cachedKeyboardHeight + 150;
            heightView.setLayoutParams(heightViewParams);
            // Waits 100 ms on a worker thread so the new heights are laid out before scrolling;
            // the view calls go back to the main thread through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                            chatEdit.setFocusable(true);
                            chatEdit.requestFocus();
                        }
                    });
                }
            }).start();
        }
    }


    /**
     * Hides the keyboard and sets both the panel and the spacer to height 0 by resource id; that 0
     * is what lets adjustLayoutForKeyboard open them again.
     */
    private void collapseBottomPanels(int llBottomTab, int vHight) {

        hideKeyboard(chatEdit);
        View bottomTab = findViewById(llBottomTab);
        LinearLayout.LayoutParams bottomTabParams = (LinearLayout.LayoutParams) bottomTab.getLayoutParams();
        bottomTabParams.height = 0;
        bottomTab.setLayoutParams(bottomTabParams);

        View heightView = findViewById(vHight);
        LinearLayout.LayoutParams heightViewParams = (LinearLayout.LayoutParams) heightView.getLayoutParams();
        heightViewParams.height = 0;
        heightView.setLayoutParams(heightViewParams);

    }

    /*** 获取键盘高度的差值
     *
     */
    private int getKeyboardHeightDiff() {
        // Compares the bottom of the visible rect of R.id.parent with the display height and
        // returns the overflow only when it exceeds 25 px: a bottom of 2340 with a height of 2260
        // returns 80, an overflow of 20 returns 0, and a negative one returns 0.
        View appView = findViewById(R.id.parent);
        Rect r = new Rect();
        appView.getGlobalVisibleRect(r);
        int rootViewY = r.bottom;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        Log.e("TAG", "initHight: rootViewY = " + rootViewY + " -------- screenHeightPx" + screenHeight);


        if (rootViewY == screenHeight) {
            return 0;
        } else {
            int i = rootViewY - screenHeight;
            if (i - 25 > 0) {
                return i;
            } else {
                return 0;
            }
        }


    }


    /**
     * Wires the media tap, the input watcher, the scroll touch and the keyboard callbacks, and
     * caches the bottom panel views in fields for later calls.
     */
    private void initListeners() {

        videoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a type-2 post the video is played full screen from the second URL; the first
                // URL is the cover loaded into videoImage in onCreated. Other types open the image
                // preview with every URL, starting at index 0.
                if (messageData.getMsgType() == 2) {
                    JCVideoPlayerStandard video_player_surfaceview = new JCVideoPlayerStandard(getContext());
                    video_player_surfaceview.setUp(DataManager.Companion.getInstance().getAppConfig().getFileResourceUri()
                            + messageData.getUrlList().get(1), 33797);
                    JCVideoPlayerStandard.startFullscreen(getContext(), JCVideoPlayerStandard.class, video_player_surfaceview.url, video_player_surfaceview.objects);
                } else {
                    ArrayList<String> img = new ArrayList<>();
                    for (int i = 0; i < messageData.getUrlList().size(); i++) {
                        img.add(DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + messageData.getUrlList().get(i));
                    }
                    ImagePreviewNewActivity.startActivity(CommDetailsAc.this, img, 0);
                }
            }
        });
        chatEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the input cancels any reply: the target goes back to 0 and the reply
                // hint is cleared.
                if(s.length() == 0){
                    replyToMemberId = 0;
                    chatEdit.setHint("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Any touch on the page collapses the panel and hides the keyboard; returning false lets
        // the scroll view still handle the gesture.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                collapseBottomPanels(R.id.llBottomTab, R.id.vHight);
                return false;
            }
        });
        // These fields are read by the keyboard callback, the emoji button and comment taps, so
        // those paths depend on this method having run.
        bottomTab = findViewById(R.id.llBottomTab);
        heightView = findViewById(R.id.vHight);
        bottomTabParams = (LinearLayout.LayoutParams) bottomTab.getLayoutParams();
        heightViewParams = (LinearLayout.LayoutParams) heightView.getLayoutParams();
        // A keyboard show stores its height and then opens the panel; a hide collapses it again.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {
                Log.e("BaseActivity", "keyBoardHide: " + height);
                collapseBottomPanels(R.id.llBottomTab, R.id.vHight);
            }

            @Override
            public void keyBoardShow(int height) {
                Log.e("BaseActivity", "keyBoardShow: " + height);
                keyboardHeight = height;
                adjustLayoutForKeyboard(bottomTabParams, bottomTab, heightViewParams, heightView);
            }

        });

    }

    @Override
    protected CommentPresenter onCreatePresenter() {
        return new SquareDetailPresenter(this);
    }


    /**
     * Called after a successful delete; the screen closes because the post no longer exists.
     */
    @Override
    public void responseRemoveMessage() {

        finish();

    }

    /**
     * Marks the comment icon as commented and reloads page 0 of the comments; because firstLoad is
     * already false, that reload scrolls to the bottom.
     */
    @Override
    public void addCommentSuccessFul() {
        commentButton.setImageResource(R.mipmap.icon_sq_msg_press);
        getPresenter().getCommentList(messageData.getId(),0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_sq_comm_details;
    }

    /**
     * Fills the counts and comments from a SquareMemberBean. Unlike responseCommentList, it
     * replaces the list even when the new one is empty.
     */
    @Override
    public void showMemberInfo(SquareMemberBean data) {
        // Clearing text that was present fires the watcher, which also resets the reply target.
        chatEdit.setText("");

        likeNumText.setText(data.getCircleMessageVo().getLikeCount() + "");
        commentNumText.setText(data.getCircleMessageVo().getCommentCount() + "");
        if (comments != null) {
            comments.clear();
            comments.addAll(data.getCommentVoList());
        }

        commentAdapter = new SqCommItemAp(R.layout.list_item_sq_comm,comments);
        commentAdapter.setOnCommentClickListener(new SqCommItemAp.OnCommentClickListener() {
            @Override
            public void onItemClick(CommentAddBean data, int position) {
                chatEdit.setHint(getString(R.string.hf)+data.getSendNickName());
                // If the tapped comment was sent by the current user and was itself a reply, the
                // new reply goes to that comment's recipient; otherwise it goes to its sender. For
                // example, if user 5 replied to user 9, tapping that comment as user 5 targets 9,
                // and tapping a comment from user 9 also targets 9.
                if(data.getToMemberId() != 0 && DataManager.Companion.getInstance().getMyInfo().getMemberId() == data.getSendMemberId()){
                    replyToMemberId = data.getToMemberId();
                }else {
                    replyToMemberId = data.getSendMemberId();
                }
                // Opens the input panel so the reply can be typed at once.
                adjustLayoutForKeyboard(bottomTabParams,bottomTab,heightViewParams,heightView);

            }
        });
        commentList.setAdapter(commentAdapter);
        // Waits 200 ms so the rebuilt list is laid out before scrolling to the bottom; the first
        // load skips this.
        if (!firstLoad) {
            //新增评论后整个view滚动到底部
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            }).start();
        }
        firstLoad = false;
    }

    @Override
    public void onClick(View v) {
        // This button is shown only on the user's own posts (see onCreated). Confirming in the
        // popup calls removeMessage, whose success ends in responseRemoveMessage.
        if (v.getId() == R.id.tv_title_right) {
            // The popup and its listener are built once and reused. Confirming calls removeMessage
            // with the post id.
            if (moreMenuPop == null) {
                moreMenuPop = new CommPreBtnPop(this);
                moreMenuPop.setOnUpdateListener(new CommPreBtnPop.OnLoadListener() {

                    @Override
                    public void ok() {
                        getPresenter().removeMessage(messageData.getId());
                        moreMenuPop.dismiss();
                    }

                    @Override
                    public void cancel() {
                    }
                });
                moreMenuPop.openPopWindow(Gravity.CENTER);
                moreMenuPop.setTitle(getString(R.string.sfscdt));
            } else {
                moreMenuPop.openPopWindow(Gravity.CENTER);
            }

        }

        // The emoji button opens the same panel as the keyboard, so the emoji grid below the input
        // becomes visible.
        if (v.getId() == R.id.emotion_btn) {
            adjustLayoutForKeyboard(bottomTabParams,bottomTab,heightViewParams,heightView);
        }

        if (v.getId() == R.id.iv_title_left) {
            finish();
        }

        // Empty input only shows a toast. Otherwise the text is sent with the current reply
        // target, and success comes back through addCommentSuccessFul.
        if(v.getId() == R.id.tvSend){
            if(TextUtils.isEmpty(chatEdit.getText())){
                ToastUtil.show(this,getString(R.string.srnr));
                return;
            }
            getPresenter().addComment(messageData.getId(),replyToMemberId, chatEdit.getText().toString());
        }
        // Sends the request only; the icon and isLiked change when responseLikeAdd or
        // responseRemoveLike arrives.
        if(v.getId() == R.id.likeAdd){
            if(isLiked){
                getPresenter().removeLike(messageData.getId());
            }else {
                getPresenter().likeAdd(messageData.getId());
            }
        }
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        // Finds views and sets up the post, then requests the lists, and calls initListeners last.
        mergerStatus = findViewById(R.id.mergerStatus);
        likeNumText = findViewById(R.id.tvLikeNum);
        commentNumText = findViewById(R.id.tvCommNum);
        videoContainer = findViewById(R.id.flVideo);
        rightTitleText = findViewById(R.id.tv_title_right);
        setViewsOnClickListener(new int[]{R.id.tv_title_right, });
        setText(R.id.tv_title_center, getString(R.string.xq));
        setViewsOnClickListener(new int[]{R.id.iv_title_left});
        commentIcon = findViewById(R.id.ivComment);
        commentButton = findViewById(R.id.ibComment);
        codeLayout = findViewById(R.id.llCode);
        likeButton = findViewById(R.id.likeAdd);
        // This is a local view; the bottomTab field is assigned in initListeners.
        FrameLayout bottomTab = findViewById(R.id.llBottomTab);
        sendText = findViewById(R.id.tvSend);
        nickNameText = findViewById(R.id.nick_name_tv);
        videoImage = findViewById(R.id.iv_video);
        vipHeadImage = findViewById(R.id.vip_head);
        heightSpacer = findViewById(R.id.vHight);
        scrollView = findViewById(R.id.scNeed);
        ImageView emotionBtn = findViewById(R.id.emotion_btn);
        chatEdit = findViewById(R.id.mChatEdit);
        likeImageContainer = findViewById(R.id.llImgLike);
        imageList = findViewById(R.id.rvImg);
        commentList = findViewById(R.id.rvComm);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        setViewsOnClickListener(new int[]{ R.id.emotion_btn,});
        sendText.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        comments = new ArrayList<>();
        // "wide" and "high" size a type-2 video frame and default to 0. A positive "commDetailsId"
        // is passed to getCommentDetails as soon as the screen opens.
        messageData = getIntent().getParcelableExtra("sqCommData");
        int wide = getIntent().getIntExtra("wide", 0);
        int high = getIntent().getIntExtra("high", 0);
        showEmojiconsFragment(false);
        int commDetailsId = getIntent().getIntExtra("commDetailsId", 0);
        if(commDetailsId > 0){
            getPresenter().getCommentDetails(commDetailsId);
        }
        // Without post data the media, the lists and the like state are not set up and the delete
        // button stays hidden, but the listeners are still wired.
        if (messageData != null) {
            GlideUtil.getInstance().loadRoundImage(vipHeadImage, DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + messageData.getSmallUrl(), 2);
            nickNameText.setText(messageData.getNickName());
            setText(R.id.time_tv, messageData.getContent());
            // For a type-1 post, a single URL is shown as one sized image and any other count is
            // shown as a grid.
            if (messageData.getMsgType() == 1) {
                if (messageData.getUrlList().size() == 1) {
                    int videoHeight = 540;
                    int videoWidth = 720;
                    int width = ScreenUtil.getScreenWidth(this);
                    // Screens wider than 720 px get a box of 720x540 for landscape or 540x720
                    // otherwise; narrower screens get 380x280 or 260x400. Equal width and height
                    // count as portrait.
                    if (width > 720) {
                        if (messageData.getWide() > messageData.getHigh()) {
                            videoHeight = 540;
                            videoWidth = 720;
                        } else {
                            videoHeight = 720;
                            videoWidth = 540;
                        }
                    } else {
                        if (messageData.getWide() > messageData.getHigh()) {
                            videoHeight = 280;
                            videoWidth = 380;
                        } else {
                            videoHeight = 400;
                            videoWidth = 260;
                        }
                    }
                    // An empty first URL hides the image but keeps the computed box size.
                    if (TextUtils.isEmpty(messageData.getUrlList().get(0))) {
                        videoImage.setVisibility(View.GONE);
                    } else {
                        videoImage.setVisibility(View.VISIBLE);
                        setViewVisible(new int[]{R.id.flVideo});
                    }
                    ViewGroup.LayoutParams videoLp = videoContainer.getLayoutParams();
                    videoLp.height = videoHeight;
                    videoLp.width = videoWidth;
                    videoContainer.setLayoutParams(videoLp);
                    ViewGroup.LayoutParams layoutParams = videoImage.getLayoutParams();
                    layoutParams.width = videoWidth;
                    layoutParams.height = videoHeight;
                    videoImage.setLayoutParams(layoutParams);
                    GlideUtil.getInstance().loadRoundImage(videoImage, DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + messageData.getUrlList().get(0), 8);
                } else {
                    // Four images form a 2x2 grid; any other count uses three columns.
                    if (messageData.getUrlList().size() == 4) {
                        imageList.setLayoutManager(new GridLayoutManager(context, 2));
                        imageList.setAdapter(new SqItemAP(this, R.layout.sq_item_img2, messageData.getUrlList()));
                    } else {
                        imageList.setLayoutManager(new GridLayoutManager(context, 3));
                        imageList.setAdapter(new SqItemAP(this, R.layout.sq_item_img2, messageData.getUrlList()));
                    }
                }

            } else if (messageData.getMsgType() == 2) {
                ViewGroup.LayoutParams videoLp = videoContainer.getLayoutParams();
                videoLp.height = high;
                videoLp.width = wide;
                videoContainer.setLayoutParams(videoLp);
                ViewGroup.LayoutParams layoutParams = videoImage.getLayoutParams();
                layoutParams.width = wide;
                layoutParams.height = high;
                videoImage.setLayoutParams(layoutParams);
                if (messageData.getUrlList().get(0) == null || messageData.getUrlList().get(0).equals("")) {
                    videoImage.setVisibility(View.GONE);
                } else {
                    setViewVisible(new int[]{R.id.flVideo});
                    videoImage.setVisibility(View.VISIBLE);
                    setViewVisible(new int[]{R.id.ivPlay});
                    GlideUtil.getInstance().loadRoundImage(videoImage, DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + messageData.getUrlList().get(0), 8);
                }
            } else {
                // Posts of any other type hide the whole media area.
                setViewGone(new int[]{R.id.flMedia});
            }
            setText(R.id.tvTimeDate, TimeUtils.getFriendlyTimeDesc(messageData.getReleaseTimeStamp()));
            // Both lists are requested at once; their answers arrive in responseCommentList and
            // responseLikeList.
            getPresenter().getCommentList(messageData.getId(),0);
            getPresenter().getLikeList(messageData.getId());
            // A commentStats of 0 hides the comment section entirely.
            if (messageData.getCommentStats() == 0) {
                setViewGone(new int[]{R.id.llComment});
            } else {
                setViewVisible(new int[]{R.id.llComment});
            }

            likeButton.setImageResource(messageData.getIsLike() == 1 ? R.mipmap.icon_sq_like : R.mipmap.icon_sq_like_no);
            commentButton.setImageResource(messageData.getIsComment() == 1 ? R.mipmap.icon_sq_msg_press : R.mipmap.icon_sq_msg);
            isLiked = messageData.getIsLike()==1;
        }

        // Only the post's author sees the delete button, with its highlighted style.
        if (messageData != null && messageData.getMemberId() == DataManager.Companion.getInstance().getMyInfo().getMemberId()) {
            mergerStatus.setBackgroundColor(getResources().getColor(R.color.hd_view_line));
            rightTitleText.setBackground(getResources().getDrawable(R.drawable.btn_bg));
            rightTitleText.setTextColor(getResources().getColor(R.color.white));
            rightTitleText.setText(R.string.delete);
            rightTitleText.setVisibility(View.VISIBLE);
        } else {
            rightTitleText.setVisibility(View.GONE);
        }
        initListeners();
    }

    /**
     * Backspace on the emoji panel is only logged; it does not change the input.
     */
    @Override
    public void onEmojiconBackspaceClicked(View v) {
        Log.e("TAG", "onEmojiconBackspaceClicked: " + v);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts the chosen emoji into the input field.
        EmojiconsFragment.input(chatEdit, emojicon);
        Log.e("TAG", "onEmojiconClicked: " + emojicon.getEmoji());
    }

    /**
     * Always clears the input, which also resets the reply target through the watcher. A null or
     * empty result leaves the previous list and adapter on screen, and firstLoad stays true until
     * a non-empty list arrives.
     */
    @Override
    public void responseCommentList(List<CommentAddBean> datas) {
        chatEdit.setText("");
        if(datas == null){
            return;
        }
        if (datas.size() > 0) {
            // The comment icon and the comment area are switched on only when at least one comment
            // exists.
            commentIcon.setImageResource(R.mipmap.icon_sq_msg_press);
            codeLayout.setVisibility(View.VISIBLE);
            if (comments != null) {
                comments.clear();
                comments.addAll(datas);
            }
            commentAdapter = new SqCommItemAp(R.layout.list_item_sq_comm,comments);
            commentAdapter.setOnCommentClickListener(new SqCommItemAp.OnCommentClickListener() {
                @Override
                public void onItemClick(CommentAddBean data, int position) {
                    chatEdit.setHint(getString(R.string.hf)+data.getSendNickName());
                    if(data.getToMemberId() != 0 && DataManager.Companion.getInstance().getMyInfo().getMemberId() == data.getSendMemberId()){
                        replyToMemberId = data.getToMemberId();
                    }else {
                        replyToMemberId = data.getSendMemberId();
                    }
                    adjustLayoutForKeyboard(bottomTabParams,bottomTab,heightViewParams,heightView);

                }
            });
            commentList.setAdapter(commentAdapter);
            if (!firstLoad) {
                //新增评论后整个view滚动到底部
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                    }
                }).start();
            }
            firstLoad = false;
        }
    }

    @Override
    public void responseLikeAdd() {
        // Sets the local like state and then reloads the avatars so the user's own avatar appears.
        isLiked = true;
        likeButton.setImageResource(R.mipmap.icon_sq_like);
        getPresenter().getLikeList(messageData.getId());
    }

    @Override
    public void responseLikeList(List<LikeListBean> datas) {
        likeImageContainer.removeAllViews();
        if(datas == null || datas.size() == 0){
            setViewGone(new int[]{R.id.vLikeList});
            setViewGone(new int[]{R.id.vLikeListLine});
        }else {
            setViewVisible(new int[]{R.id.vLikeList});
            setViewVisible(new int[]{R.id.vLikeListLine});
        }
        // Sizes are derived from the screen width minus 194 px. For a 1080 px screen the width is
        // 886, each avatar is 886/9 - 4 = 94 px, and 886/94 = 9 avatars fit in a row.
        int width =  ScreenUtil.getScreenWidth(getContext())-80-86-28;
        int padding = 4;
        int space = 8;
        int imageWidth = (width/9)-padding;
        int num = width/imageWidth;
        LinearLayout row = new LinearLayout(this);
        row.setLayoutParams(new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        row.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams rowLa = row.getLayoutParams();
        rowLa.width = width;
        rowLa.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // With null data the section is already hidden, so there is nothing to draw.
        if (datas == null) {
            return;
        }
        for(int i = 0;i < datas.size();i++){
            // A new row starts at every multiple of num, with a top margin of 8 px; with 9 per
            // row, indexes 0, 9, 18 and so on start rows.
            if(i%num == 0){
                row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowParam.topMargin = space;
                row.setLayoutParams(rowParam);
                likeImageContainer.addView(row);
            }
            ImageView img = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //计算每一列的宽
            params.width = imageWidth;
            params.height = imageWidth;
            params.leftMargin = space;
            img.setLayoutParams(params);
            // The tag holds the avatar's index, which a tap only logs.
            img.setTag(i);
            GlideUtil.getInstance().loadRoundImage(img,DataManager.Companion.getInstance().getAppConfig().getFileResourceUri()+ datas.get(i).getSmallUrl(),5);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "onClick: "+v.getTag());
                }
            });
            row.addView(img);
        }
    }

    @Override
    public void responseRemoveLike() {
        // Mirrors responseLikeAdd: the state is cleared and the avatars reloaded so the user's
        // avatar disappears.
        likeButton.setImageResource(R.mipmap.icon_sq_like_no);
        isLiked = false;
        getPresenter().getLikeList(messageData.getId());
    }
}
