/*
 * Displays one square post: its author header, text, image grid or video cover, like avatars and
 * comments, plus a comment input row raised above the soft keyboard by two spacer views. onCreated
 * binds the views and requests the post by the intent-injected dataId, using getCommentDetails
 * when commType is 1 and commentCircleFriendList otherwise. responseSquareDetails fills the header
 * and, when commType is not 1, asks for the like and comment lists, which arrive in
 * responseLikeList and responseCommentList. Like, send and delete actions go through the
 * presenter, and their responses update counts and post SquareLike events on EventBus.
 */
package com.sk.square.ui;

import app.alarm.UserAvatarLoader;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.DownloadInfo;
import app.square.presenter.SquareDetailPresenter;
import app.util.DiscoverNavigator;

import com.blankj.utilcode.util.ClipboardUtils;
import com.common.lib.bean.CommentAddBean;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.LikeCommAddBean;
import com.common.lib.bean.LikeListBean;
import com.common.lib.bean.SquareMemberBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.utils.GlideUtil;
import com.common.lib.utils.SoftKeyBoardListener;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.activity.ImagePreviewNewActivity;
import com.im.lib.im.manager.DataManager;
import com.sk.baselib.MergerStatus;
import com.sk.baselib.bean.SquareLike;
import com.sk.baselib.pop.CommPopupWindow;
import com.sk.baselib.pop.CommPreBtnPop;
import com.sk.baselib.utils.ScreenUtil;
import com.sk.baselib.view.HeadView;
import com.sk.square.R;
import com.sk.square.ap.SqCommItemAp;
import com.renvovan.rainbowchat.http.logic.dto.TimeToolKit;
import com.ixririo.go_wet_mvvm.adapter.SquareImageAdapter;

import imageurl.ImageUrlBuilder;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerNewStandard;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

import contract.SquareDetailPresenterContract;
import contract.SquareDetailViewContract;

import util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * 廣場-評論、回復列表
 */
public class SqCommDetailsAc extends BaseActivity<SquareDetailPresenterContract> implements SquareDetailViewContract, EmojiconsFragment.OnEmojiconBackspaceClickedListener, EmojiconGridFragment.OnEmojiconClickedListener {

    /**
     * These package-private fields are filled from the launch intent by the companion syringe.
     * dataId is the post to load. commType 1 switches every presenter call to its recommend or
     * square variant and skips the follow-up like and comment list requests.
     */
    int dataId;
    int wide;
    int high;
    int commType;
    int type;
    private EmojiconEditText inputEdit;
    private RecyclerView imageRecycler;
    private RecyclerView commentRecycler;
    private NestedScrollView scrollView;
    private HeadView avatarView;
    private FrameLayout imgPriViewFrame;
    private ImageView videoCover;
    /**
     * Mirrors the post's isLike flag. The like click reads it to choose between add and remove,
     * and responseLikeAdd and responseRemoveLike flip it.
     */
    private boolean liked;
    private TextView nickNameText, locationText, sendButton, commentCountText;
    private ExpandableTextView contentText;
    private ImageButton likeButton;
    private SqCommItemAp commentAdapter;
    private SquareMemberBean.CircleMessageVoDTO circleMessage;
    private LinearLayout likeAvatarContainer;
    private CommPopupWindow popupWindow;
    private CommPreBtnPop preBtnPop;
    private LinearLayout.LayoutParams bottomTabParams, highParams;
    private View bottomTabView, highView;
    private LinearLayout codeLayout;
    private ImageView commentIcon, commentStatusIcon;
    private MergerStatus mergerStatusView;
    private int deletePosition;
    private TextView deleteButton;
    /**
     * Created once in onCreated and shared by every SqCommItemAp built later. The responses clear
     * and refill this same instance, so each adapter and deletePosition index the same rows.
     */
    private List<CommentAddBean> commentList;
    /**
     * Member the next comment replies to, where 0 means a top-level comment. A comment-row tap
     * sets it, a scroll-view touch resets it to 0, and the send button passes it to the presenter.
     */
    private int replyToMemberId;
    /**
     * Height used to size the spacers. It is seeded from the height DataManager saved on an
     * earlier keyboard show. keyboardHeight holds the last height the keyboard listener reported.
     */
    private int cachedKeyboardHeight;
    private SquareMemberBean memberBean;
    private int keyboardHeight;
    /**
     * Set to 1 on keyboard show and 0 on hide. The comment button and comment-row taps only toggle
     * the soft input when this is 0.
     */
    private int keyboardState;
    /**
     * Set by the emoji button just before it hides the keyboard. The next keyBoardHide then leaves
     * the input row visible and clears the flag.
     */
    private boolean emojiShowing;
    private TextView likeCountText;
    /**
     * Cleared after the first details or non-empty comment-list response. Later details responses
     * then scroll to the bottom.
     */
    private boolean firstLoad = true;

    /**
     * Hides the input row and keyboard, then zeroes both spacer heights. A height of 0 is what
     * adjustCommentPanelHeight checks before resizing, so collapsing lets the next open resize the
     * spacers again.
     */
    private void collapseCommentPanel(int topViewId, int bottomViewId) {
        setViewGone(R.id.llComment);
        hideKeyboard(inputEdit);
        View tabView = findViewById(topViewId);
        LinearLayout.LayoutParams tabParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
        tabParams.height = 0;
        tabView.setLayoutParams(tabParams);

        View heightView = findViewById(bottomViewId);
        LinearLayout.LayoutParams heightParams = (LinearLayout.LayoutParams) heightView.getLayoutParams();
        heightParams.height = 0;
        heightView.setLayoutParams(heightParams);
    }

    /**
     * Compares the bottom of the root view's visible rectangle with the display height. It returns
     * the difference only when it exceeds 25 px. For example, a bottom of 1920 on a 1920 px
     * display gives 0. A bottom of 1940 gives 20, which is not over 25, so 0. A bottom of 1960
     * gives 40. A bottom above the display height makes the difference negative, which also yields
     * 0.
     */
    private int getKeyboardOffset() {
        View rootView = findViewById(R.id.parent);
        Rect rect = new Rect();
        rootView.getGlobalVisibleRect(rect);
        int rootViewY = rect.bottom;
        int screenHeightPx = context.getResources().getDisplayMetrics().heightPixels;
        Log.e("TAG", "initHight: rootViewY = " + rootViewY + " -------- screenHeightPx" + screenHeightPx);

        if (rootViewY == screenHeightPx) {
            return 0;
        }
        int offset = rootViewY - screenHeightPx;
        if (offset - 25 > 0) {
            return offset;
        }
        return 0;
    }

    private void initListeners() {
        // circleMessage is assigned only in responseSquareDetails. For video posts (msgType 2),
        // the second URL entry is played full screen, while the first entry is the cover loaded in
        // responseSquareDetails. Every other type opens the image previewer on all URLs, each
        // prefixed with the file-resource base URI, starting at index 0.
        videoCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (circleMessage.getMsgType() == 2) {
                    JCVideoPlayerNewStandard playerNewStandard = new JCVideoPlayerNewStandard(getContext());
                    playerNewStandard.setUp(DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + circleMessage.getUrlList().get(1), 33797);
                    JCVideoPlayerNewStandard.startFullscreen(getContext(), JCVideoPlayerNewStandard.class, playerNewStandard.url, playerNewStandard.objects);
                } else {
                    ArrayList<String> imgList = new ArrayList<>();
                    for (int i = 0; i < circleMessage.getUrlList().size(); i++) {
                        imgList.add(DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + circleMessage.getUrlList().get(i));
                    }
                    ImagePreviewNewActivity.startActivity(SqCommDetailsAc.this, imgList, 0);
                }
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Touching the content cancels any pending reply by clearing the hint and replyToMemberId,
        // then collapses the input. Returning false leaves the touch unconsumed so the view still
        // scrolls.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputEdit.setHint("");
                replyToMemberId = 0;
                collapseCommentPanel(R.id.llBottomTab, R.id.vHight);
                return false;
            }
        });

        // These LayoutParams objects are kept for adjustCommentPanelHeight, which edits and
        // reapplies them. collapseCommentPanel looks up the same two ids to zero them.
        bottomTabView = findViewById(R.id.llBottomTab);
        highView = findViewById(R.id.vHight);
        bottomTabParams = (LinearLayout.LayoutParams) bottomTabView.getLayoutParams();
        highParams = (LinearLayout.LayoutParams) highView.getLayoutParams();

        setViewsOnClickListener(R.id.ibComment);
        setViewsOnClickListener(R.id.ivCommStatus);

        // Hiding the keyboard removes the input row unless the emoji button caused the hide.
        // Showing it saves the height in DataManager for later sessions, reveals the row and sizes
        // the spacers.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {
                keyboardState = 0;
                Log.e("BaseActivity", "keyBoardHide: " + height);
                keyboardHeight = height;
                if (!emojiShowing) {
                    setViewGone(R.id.llComment);
                } else {
                    emojiShowing = false;
                }
            }

            @Override
            public void keyBoardShow(int height) {
                Log.e("BaseActivity", "keyBoardShow: " + height);
                keyboardState = 1;
                keyboardHeight = height;
                DataManager.Companion.getInstance().saveKeyboardHeight(height);
                setViewVisible(R.id.llComment);
                adjustCommentPanelHeight(bottomTabParams, bottomTabView, highParams, highView);
            }
        });

        // The popup is anchored at the post text. A long press copies the whole text to the
        // clipboard at once, so the one-item menu's selection only shows the confirmation toast.
        // Returning false leaves the long press unconsumed.
        XPopup.Builder dialogBuilder = new XPopup.Builder(this).hasShadowBg(false).atView(contentText);
        contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardUtils.copyText(contentText.getText());
                dialogBuilder.asAttachList(new String[]{"複製"}, null, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String tex) {
                        Toast.makeText(context, "複製成功", Toast.LENGTH_SHORT).show();
                    }
                }).show();
                return false;
            }
        });
    }

    /**
     * Replaces the emojicons container with a new EmojiconsFragment, passing the flag straight to
     * newInstance. onCreated passes false.
     */
    private void showEmojiFragment(boolean zhuanyi) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.emojicons, EmojiconsFragment.newInstance(zhuanyi))
                .commit();
    }

    /**
     * Resizes only when the spacers are collapsed to 0. The height falls back in order: the cached
     * value, then the saved value, then the last reported keyboard height. For example, with
     * nothing cached, 650 saved and 700 reported, the spacers get 650 and keyboardHeight becomes
     * 650. With nothing cached or saved and 700 reported, the cache becomes 700.
     */
    private void adjustCommentPanelHeight(LinearLayout.LayoutParams tabParams, View tabView, LinearLayout.LayoutParams heightParams, View heightView) {
        if (tabParams.height == 0) {
            // Use the cached keyboard height, loading the saved one when nothing is cached yet
            if (cachedKeyboardHeight <= 0) {
                cachedKeyboardHeight = DataManager.Companion.getInstance().getKeyboardHeight();
            }
            if (cachedKeyboardHeight <= 0) {
                cachedKeyboardHeight = keyboardHeight;
            } else {
                keyboardHeight = cachedKeyboardHeight;
            }
            getKeyboardOffset();
            tabParams.height = keyboardHeight;
            tabView.setLayoutParams(tabParams);
            heightParams.height = keyboardHeight;
            heightView.setLayoutParams(heightParams);
        }
    }

    /**
     * Posts a SquareLike with the new comment's scmId and appends the returned bean to the shared
     * list. It clears the input and collapses the panel. The 100 ms background wait before
     * fullScroll runs on the UI thread gives the RecyclerView a chance to lay out the added row
     * first.
     */
    @Override
    public void responseAddComment(CommentAddBean data) {
        //新增評論成功
        SquareLike message = new SquareLike(false, true, data.getScmId());
        EventBus.getDefault().post(message);
        setViewVisible(R.id.llCode);
        setViewVisible(R.id.ll_comment);
        setViewVisible(R.id.rvComm);
        commentStatusIcon.setImageResource(R.mipmap.icon_sq_msg_press);
        commentList.add(data);
        commentAdapter.notifyDataSetChanged();
        inputEdit.setText("");
        // The count here comes from the local list size, not the server's commentCount used in
        // responseSquareDetails. replyToMemberId is not reset after a send, so only a scroll-view
        // touch returns the next comment to top level.
        commentCountText.setText("" + commentList.size());
        collapseCommentPanel(R.id.llBottomTab, R.id.vHight);
        setViewGone(R.id.llComment);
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
                    }
                });
            }
        }).start();
    }

    @Override
    protected SquareDetailPresenterContract onCreatePresenter() {
        return new SquareDetailPresenter(this);
    }

    @Override
    public void responseDetailsError(int code) {
        // Only code 10090 triggers a change. Every other error code is ignored.
        if (code == 10090) {
            setViewVisible(8);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_comm_details;
    }

    /**
     * Fills the author header, text and media, then the like avatars, the counts and a new comment
     * adapter. The llCode block is hidden only when both the like list and the comment list are
     * null or empty.
     */
    @Override
    public void responseSquareDetails(SquareMemberBean data) {
        inputEdit.setText("");
        scrollView.setVisibility(View.VISIBLE);
        if (!(data.getCircleLikeVoList() != null && data.getCircleLikeVoList().size() > 0) &&
                !(data.getCommentVoList() != null && data.getCommentVoList().size() > 0)) {
            setViewGone(R.id.llCode);
        } else {
            setViewVisible(R.id.llCode);
            if (data.getCommentVoList() != null && data.getCommentVoList().size() > 0) {
                setViewVisible(R.id.ll_comment);
            } else {
                setViewGone(R.id.ll_comment);
            }
        }
        // Member type 20 hides the sex icon. A sex value of 1 selects the man icon, and any other
        // value selects the women icon.
        int memberType = data.getCircleMessageVo().getMemberType();
        if (memberType == 20) {
            setViewGone(R.id.ivSex);
        } else {
            setViewVisible(R.id.ivSex);
        }
        if (data.getCircleMessageVo().getSex() == 1) {
            setImage(R.id.ivSex, R.mipmap.icon_man);
        } else {
            setImage(R.id.ivSex, R.mipmap.icon_women);
        }
        if (!TextUtils.isEmpty(data.getCircleMessageVo().getLocation())) {
            locationText.setText(data.getCircleMessageVo().getLocation());
            locationText.setVisibility(View.VISIBLE);
        } else {
            locationText.setVisibility(View.GONE);
        }
        if (data.getCircleMessageVo() != null) {
            circleMessage = data.getCircleMessageVo();
            // Only the post's own author sees the title-bar delete button. Its click opens the
            // confirmation popup in onClick.
            if (data.getCircleMessageVo().getMemberId() == DataManager.Companion.getInstance().getMyInfo().getMemberId()) {
                mergerStatusView.setBackgroundColor(getResources().getColor(R.color.hd_view_line));
                deleteButton.setBackground(getResources().getDrawable(R.drawable.btn_bg));
                deleteButton.setTextColor(getResources().getColor(R.color.white));
                deleteButton.setText(R.string.delete);
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }

            avatarView.setVip(data.getCircleMessageVo().getVipLevel());
            UserAvatarLoader.refreshAvatarForContext(avatarView.getRc_conversation_portrait(), context, data.getCircleMessageVo().getMemberId(), 10, false, false);
            nickNameText.setText(data.getCircleMessageVo().getNickName());
            if (TextUtils.isEmpty(data.getCircleMessageVo().getContent())) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
            }
            contentText.setText(data.getCircleMessageVo().getContent());
            // For image posts the grid width follows the URL count. One URL gives 1 column with
            // the large item layout, and the cover frame shows only when that URL is non-empty.
            // Four URLs give 2 columns, a 2x2 grid. Any other count gives 3 columns, so 5 images
            // fill rows of 3 and 2.
            if (data.getCircleMessageVo().getMsgType() == 1) {
                SquareImageAdapter imageAdapter;
                if (data.getCircleMessageVo().getUrlList().size() == 1) {
                    if (TextUtils.isEmpty(data.getCircleMessageVo().getUrlList().get(0))) {
                        videoCover.setVisibility(View.GONE);
                    } else {
                        videoCover.setVisibility(View.VISIBLE);
                        setViewVisible(R.id.fl_Img_priView);
                    }
                    imageRecycler.setLayoutManager(new GridLayoutManager(context, 1));
                    imageAdapter = new SquareImageAdapter(getContext(), R.layout.sq_item_img, data.getCircleMessageVo().getUrlList(), data.getCircleMessageVo().getId());
                } else if (data.getCircleMessageVo().getUrlList().size() == 4) {
                    imageRecycler.setLayoutManager(new GridLayoutManager(context, 2));
                    imageAdapter = new SquareImageAdapter(getContext(), R.layout.sq_item_img2, data.getCircleMessageVo().getUrlList(), data.getCircleMessageVo().getId());
                } else {
                    imageRecycler.setLayoutManager(new GridLayoutManager(context, 3));
                    imageAdapter = new SquareImageAdapter(getContext(), R.layout.sq_item_img2, data.getCircleMessageVo().getUrlList(), data.getCircleMessageVo().getId());
                }
                imageRecycler.setAdapter(imageAdapter);
            } else if (data.getCircleMessageVo().getMsgType() == 2) {
                if (data.getCircleMessageVo().getUrlList().get(0) != null && !data.getCircleMessageVo().getUrlList().get(0).equals("")) {
                    setViewVisible(R.id.fl_Img_priView);
                    videoCover.setVisibility(View.VISIBLE);
                    setViewVisible(R.id.ivPlay);
                    String url = DataManager.Companion.getInstance().getAppConfig().getFileResourceUri() + data.getCircleMessageVo().getUrlList().get(0);
                    GlideUtil.getInstance().loadImageVideo(videoCover, url, imgPriViewFrame, data.getCircleMessageVo().getHigh(), data.getCircleMessageVo().getWide());
                } else {
                    videoCover.setVisibility(View.GONE);
                }
            } else {
                setViewGone(R.id.fl_image_video);
            }
            setText(R.id.tvTimeDate, TimeToolKit.getTimeStringAutoShort2(TimeToolKit.getDateTime(data.getCircleMessageVo().getReleaseTimeStamp()), false, false));
            // With commType 1 the like and comment sections come only from this response.
            // Otherwise they are fetched separately and rebuilt by responseLikeList and
            // responseCommentList.
            if (commType != 1) {
                getPresenter().getLikeList(data.getCircleMessageVo().getId());
                getPresenter().getCommentList(data.getCircleMessageVo().getId(), 0);
            }
            if (data.getCircleMessageVo().getIsLike() == 1) {
                liked = true;
                likeButton.setImageResource(R.mipmap.icon_sq_like);
            } else {
                liked = false;
                likeButton.setImageResource(R.mipmap.icon_sq_like_no);
            }
            // The pressed icon marks a post the user has commented on. Otherwise commentStats 1
            // shows the plain icon and any other value shows the disabled icon. onClick applies
            // the same commentStats test before opening the input.
            if (data.getCircleMessageVo().getIsComment() == 1) {
                commentStatusIcon.setImageResource(R.mipmap.icon_sq_msg_press);
            } else {
                if (circleMessage.getCommentStats() != 1) {
                    setImage(R.id.ivCommStatus, R.mipmap.icon_jinji_pl);
                } else {
                    commentStatusIcon.setImageResource(R.mipmap.icon_sq_msg);
                }
            }
            liked = data.getCircleMessageVo().getIsLike() == 1;
        }
        if (data.getCircleLikeVoList() != null) {
            likeAvatarContainer.removeAllViews();
            if (data.getCircleLikeVoList() == null || data.getCircleLikeVoList().size() == 0) {
                setViewGone(R.id.vLikeList);
                setViewGone(R.id.vLikeListLine);
            } else {
                setViewVisible(R.id.vLikeList);
                setViewVisible(R.id.vLikeListLine);
                likeCountText.setText("" + data.getCircleLikeVoList().size());
            }

            // Sizes square like tiles from the screen width minus 194 px. For example, a 1080 px
            // screen gives contentWidth 886, minWidth 98, tile 94 and count 9 per row. Each tile
            // also gets an 8 px left margin. A new row with an 8 px top margin is added to the
            // container whenever index is a multiple of count.
            int contentWidth = ScreenUtil.getScreenWidth(getContext()) - 80 - 86 - 28;
            int minWidth = contentWidth / 9;
            int customWidth = minWidth - 4;
            int count = contentWidth / customWidth;
            int index = 0;
            LinearLayout row = new LinearLayout(this);
            row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.getLayoutParams().width = contentWidth;
            row.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            for (int i = 0; i < data.getCircleLikeVoList().size(); i++) {
                if (index % count == 0) {
                    row = new LinearLayout(this);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    param.topMargin = 8;
                    row.setLayoutParams(param);
                    likeAvatarContainer.addView(row);
                }
                ImageView avatarView = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.width = customWidth;
                layoutParams.height = customWidth;
                layoutParams.leftMargin = 8;
                avatarView.setLayoutParams(layoutParams);
                avatarView.setTag(index);
                String sendMemberId = data.getCircleLikeVoList().get(i).getSendMemberId() + "";
                String portraitUrl = ImageUrlBuilder.buildAvatarUrl(sendMemberId, false);
                GlideUtil.getInstance().loadRoundImage(avatarView, portraitUrl, 5);
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "onClick: " + v.getTag());
                    }
                });
                row.addView(avatarView);
                index++;
            }
        }
        // Overwrites the list-size like count set above with the server counts. A count of 0 shows
        // the label text instead of a number.
        likeCountText.setText(data.getCircleMessageVo().getLikeCount() == 0 ? "點贊" : data.getCircleMessageVo().getLikeCount() + "");
        commentCountText.setText(data.getCircleMessageVo().getCommentCount() == 0 ? "評論" : data.getCircleMessageVo().getCommentCount() + "");
        // commentList is non-null once onCreated has run. A null comment list from the server
        // leaves it empty.
        if (commentList != null) {
            commentList.clear();
            if (data.getCommentVoList() != null) {
                commentList.addAll(data.getCommentVoList());
            }
        }
        memberBean = data;
        // A fresh adapter is attached on each details response, bound to the shared commentList.
        commentAdapter = new SqCommItemAp(R.layout.list_item_sq_comm, commentList);
        commentAdapter.setListener(new SqCommItemAp.OnCommentActionListener() {
            @Override
            public void onItemClick(CommentAddBean bean, int position) {
                inputEdit.setHint(getString(R.string.hf) + bean.getSendNickName());
                if (bean.getToMemberId() == 0) {
                    replyToMemberId = bean.getSendMemberId();
                } else {
                    if (DataManager.Companion.getInstance().getMyInfo().getMemberId() == bean.getSendMemberId()) {
                        replyToMemberId = bean.getToMemberId();
                    } else {
                        replyToMemberId = bean.getSendMemberId();
                    }
                }
                setViewVisible(R.id.llComment);
                adjustCommentPanelHeight(bottomTabParams, bottomTabView, highParams, highView);
            }

            @Override
            public void onItemLongClick(View view, CommentAddBean bean, int position) {
                boolean isOwnComment = bean.getSendMemberId() == DataManager.Companion.getInstance().getMyInfo().getMemberId();
                // deletePosition is read back by responseRemoveComment, so only one delete may be
                // pending; a second delete before the first response would change which row is
                // removed. The popup is shifted so its right edge sits 30 px right of the anchor's
                // horizontal centre and 30 px higher.
                popupWindow = new CommPopupWindow(SqCommDetailsAc.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //刪除評論
                        if (view.getId() == R.id.add_friends) {
                            popupWindow.dismiss();
                            deletePosition = position;
                            // This adapter picks removeSquareComment when the injected type field
                            // is 2. The adapter built in responseCommentList tests commType
                            // instead.
                            if (type == 2) {
                                getPresenter().removeSquareComment(bean.getId(), circleMessage.getId());
                            } else {
                                getPresenter().removeComment(bean.getId(), circleMessage.getId());
                            }
                        }
                    }
                }, isOwnComment);
                // 显示窗口
                popupWindow.showAsDropDown(view, -(popupWindow.getContentView().getMeasuredWidth() - view.getWidth() / 2 - 30), -30);
            }
        });
        commentRecycler.setAdapter(commentAdapter);
        // The scroll to the bottom happens only on reloads after the first load, after a 200 ms
        // wait off the UI thread.
        if (!firstLoad) {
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

    /**
     * Takes the new count from the server reply, marks the post liked and, unless commType is 1,
     * refetches the like list to redraw the avatars.
     */
    @Override
    public void responseLikeAdd(LikeCommAddBean data) {
        SquareLike message = new SquareLike(true, true, data.getFcmId());
        EventBus.getDefault().post(message);
        likeCountText.setText(data.getCount() == 0 ? "點贊" : data.getCount() + "");
        liked = true;
        likeButton.setImageResource(R.mipmap.icon_sq_like);
        if (commType != 1) {
            getPresenter().getLikeList(circleMessage.getId());
        }
    }

    /**
     * Removes the row at the deletePosition saved when the delete was confirmed. messageId is only
     * forwarded in the event. An empty result switches to the plain icon.
     */
    @Override
    public void responseRemoveComment(int messageId) {
        SquareLike message = new SquareLike(false, false, messageId);
        EventBus.getDefault().post(message);
        commentList.remove(deletePosition);
        // Unlike responseSquareDetails, an empty list leaves the count blank rather than showing the
        // label.
        if (commentList.size() == 0) {
            commentStatusIcon.setImageResource(R.mipmap.icon_sq_msg);
            commentCountText.setText("");
        } else {
            commentStatusIcon.setImageResource(R.mipmap.icon_sq_msg_press);
            commentCountText.setText(commentList.size() + "");
        }
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Mirror of responseLikeAdd. It posts an unlike event, shows the server count, clears liked
     * and refetches the like list unless commType is 1.
     */
    @Override
    public void responseRemoveLike(LikeCommAddBean data) {
        SquareLike message = new SquareLike(true, false, data.getFcmId());
        EventBus.getDefault().post(message);
        likeCountText.setText(data.getCount() == 0 ? "點贊" : data.getCount() + "");
        likeButton.setImageResource(R.mipmap.icon_sq_like_no);
        liked = false;
        if (commType != 1) {
            getPresenter().getLikeList(circleMessage.getId());
        }
    }

    /**
     * The checks are independent if statements, so each click id is tested against every branch.
     * Every branch except back and send dereferences circleMessage, which is set only after the
     * details response.
     */
    @Override
    public void onClick(View v) {
        // Comments are allowed only when commentStats is 1. After a 100 ms wait off the UI thread,
        // this scrolls to the bottom, shows the input row and, if the keyboard is hidden, toggles
        // the soft input and focuses the edit box.
        if (v.getId() == R.id.ibComment || v.getId() == R.id.ivCommStatus) {
            if (circleMessage.getCommentStats() == 1) {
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
                                setViewVisible(R.id.llComment);
                                if (keyboardState == 0) {
                                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputManager.toggleSoftInput(keyboardState, InputMethodManager.HIDE_NOT_ALWAYS);
                                    inputEdit.requestFocus();
                                }
                            }
                        });
                    }
                }).start();
            } else {
                setViewGone(R.id.llComment);
                ToastUtil.show(getContext(), "該動態不允許被評論!");
            }
        }
        // The profile target depends on the post's member type. For any type other than 10, the
        // member id comes from the local system record looked up by nickname. For type 10, it
        // comes from the friend record for the post's member, falling back to the post's own
        // member id. Both lookups run on a worker thread.
        if (v.getId() == R.id.vip_head) {
            if (circleMessage.getMemberType() != 10) {
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        DiscoverNavigator.openUserPage(BCDBManager.getInstance(SqCommDetailsAc.this).getSystemDao().getSystemBean(circleMessage.getNickName()).getMemberId(), -1, 3, -1);

                    }
                });

            } else {
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        FriendVoListDTO friendVo1 = BCDBManager.getInstance(SqCommDetailsAc.this).getFriendDao().getAllFriendListDB(circleMessage.getMemberId());
                        int memberId = circleMessage.getMemberId();
                        if (friendVo1 != null) {
                            memberId = friendVo1.getMemberId();
                        }
                        DiscoverNavigator.openUserPage(memberId, -1, 1, -1);
                    }
                });
            }
        }
        // The confirmation popup is built once and reused. Confirming sends removeMessage, whose
        // response posts a deletion event and closes the screen.
        if (v.getId() == R.id.tv_title_right) {
            if (preBtnPop == null) {
                preBtnPop = new CommPreBtnPop(this);
                preBtnPop.setOnUpdateListener(new CommPreBtnPop.OnLoadListener() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void ok() {
                        getPresenter().removeMessage(circleMessage.getId());
                        preBtnPop.dismiss();
                    }
                });
                preBtnPop.openPopWindow(17);
                preBtnPop.setTitle(getString(R.string.sfscgdt));
            } else {
                preBtnPop.openPopWindow(17);
            }
        }
        // emojiShowing is set before the keyboard hides, so the resulting keyBoardHide keeps the
        // input row visible for the emoji panel. The spacers are then sized if they were
        // collapsed.
        if (v.getId() == R.id.emotion_btn) {
            emojiShowing = true;
            hideKeyboard(v);
            adjustCommentPanelHeight(bottomTabParams, bottomTabView, highParams, highView);
        }
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
        // Empty input only shows a hint toast. With commType 1, the send is blocked when the
        // loaded post has commentStats 0. Other comment types are sent without that check.
        if (v.getId() == R.id.tvSend) {
            if (TextUtils.isEmpty(inputEdit.getText())) {
                String tips = getString(R.string.qsrnr);
                ToastUtil.show(this, tips);
                return;
            }

            if (commType != 1) {
                getPresenter().addComment(circleMessage.getId(), replyToMemberId, inputEdit.getText().toString());

            } else {
                if (memberBean != null && memberBean.getCircleMessageVo().getCommentStats() == 0) {
                    ToastUtil.show(this, "該動態不允許評論!");
                    return;
                }
                getPresenter().addSquareComment(circleMessage.getId(), replyToMemberId, inputEdit.getText().toString());

            }
        }
        // liked decides between removing and adding the like. With commType 1 the recommend
        // variants are used.
        if (v.getId() == R.id.likeAdd || v.getId() == R.id.ivLike) {
            if (liked) {
                if (commType == 1) {
                    getPresenter().removeRecommendLike(circleMessage.getId());
                } else {
                    getPresenter().removeLike(circleMessage.getId());
                }
            } else {
                if (commType == 1) {
                    getPresenter().addRecommendLike(circleMessage.getId());
                } else {
                    getPresenter().likeAdd(circleMessage.getId());
                }
            }
        }
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        // likeAdd and ibComment are text views that also act as click targets, and they show the
        // like and comment counts.
        locationText = (TextView) findViewById(R.id.tvLocation);
        mergerStatusView = (MergerStatus) findViewById(R.id.mergerStatus);
        deleteButton = (TextView) findViewById(R.id.tv_title_right);
        likeCountText = (TextView) findViewById(R.id.likeAdd);
        commentCountText = (TextView) findViewById(R.id.ibComment);
        setText(R.id.tv_title_center, getString(R.string.xq));
        setViewsOnClickListener(R.id.iv_title_left);
        setViewsOnClickListener(R.id.tv_title_right);
        commentIcon = (ImageView) findViewById(R.id.ivComment);
        commentStatusIcon = (ImageView) findViewById(R.id.ivCommStatus);
        codeLayout = (LinearLayout) findViewById(R.id.llCode);
        likeButton = (ImageButton) findViewById(R.id.ivLike);
        FrameLayout bottomTab = (FrameLayout) findViewById(R.id.llBottomTab);
        sendButton = (TextView) findViewById(R.id.tvSend);
        nickNameText = (TextView) findViewById(R.id.nick_name_tv);
        videoCover = (ImageView) findViewById(R.id.iv_video);
        avatarView = (HeadView) findViewById(R.id.vip_head);
        imgPriViewFrame = (FrameLayout) findViewById(R.id.fl_Img_priView);
        scrollView = (NestedScrollView) findViewById(R.id.scNeed);
        ImageView emotionButton = (ImageView) findViewById(R.id.emotion_btn);
        inputEdit = (EmojiconEditText) findViewById(R.id.mChatEdit);
        likeAvatarContainer = (LinearLayout) findViewById(R.id.llImgLike);
        imageRecycler = (RecyclerView) findViewById(R.id.rvImg);
        commentRecycler = (RecyclerView) findViewById(R.id.rvComm);
        contentText = (ExpandableTextView) findViewById(R.id.tv_content_new);
        commentRecycler.setLayoutManager(new LinearLayoutManager(this));
        setViewsOnClickListener(R.id.emotion_btn);
        sendButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        // commentList must exist before any presenter response refills it. initListeners runs last
        // because it uses the views bound here.
        commentList = new ArrayList<>();
        setViewsOnClickListener(R.id.vip_head);
        setViewsOnClickListener(R.id.likeAdd);
        showEmojiFragment(false);
        if (commType == 1) {
            getPresenter().getCommentDetails(dataId);
        } else {
            getPresenter().commentCircleFriendList(dataId);
        }
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void updateUIText() {
        getKeyboardOffset();
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        Log.e("TAG", "onEmojiconBackspaceClicked: " + v);
    }

    /**
     * Inserts the chosen emoji into inputEdit through the library helper.
     */
    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(inputEdit, emojicon);
        Log.e("TAG", "onEmojiconClicked: " + emojicon.getEmoji());
    }

    /**
     * Shows a progress dialog on the main thread whenever a DownloadInfo event is delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread2(DownloadInfo downloadInfo) {
        showProgressDialog();
        getString(R.string.sava_video);
    }

    /**
     * A null list returns after only clearing the input. An empty list changes nothing else, so
     * previously shown comments stay. A non-empty list replaces the shared list contents, sets the
     * count to its size and attaches a new adapter.
     */
    @Override
    public void responseCommentList(List<CommentAddBean> data) {
        inputEdit.setText("");
        if (data == null) {
            return;
        }
        if (data.size() > 0) {
            commentCountText.setText(data.size() + "");
            commentIcon.setImageResource(R.mipmap.icon_sq_msg_press);
            codeLayout.setVisibility(View.VISIBLE);
            commentIcon.setVisibility(View.VISIBLE);
            setViewVisible(R.id.vLikeListLine);
            if (commentList != null) {
                commentList.clear();
                commentList.addAll(data);
            }
            commentAdapter = new SqCommItemAp(R.layout.list_item_sq_comm, commentList);
            commentAdapter.setListener(new SqCommItemAp.OnCommentActionListener() {
                @Override
                public void onItemClick(CommentAddBean bean, int position) {
                    inputEdit.setHint(getString(R.string.hf) + bean.getSendNickName());
                    if (bean.getToMemberId() == 0) {
                        replyToMemberId = bean.getSendMemberId();
                    } else {
                        if (DataManager.Companion.getInstance().getMyInfo().getMemberId() == bean.getSendMemberId()) {
                            replyToMemberId = bean.getToMemberId();
                        } else {
                            replyToMemberId = bean.getSendMemberId();
                        }
                    }
                    setViewVisible(R.id.llComment);
                    // Unlike the details adapter, a row tap here also opens the keyboard when it
                    // is hidden and focuses the input.
                    if (keyboardState == 0) {
                        InputMethodManager inputManager =
                                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.toggleSoftInput(keyboardState, InputMethodManager.HIDE_NOT_ALWAYS);
                        inputEdit.requestFocus();
                    }
                    adjustCommentPanelHeight(bottomTabParams, bottomTabView, highParams, highView);
                }

                @Override
                public void onItemLongClick(View view, CommentAddBean bean, int position) {
                    boolean isOwnComment = bean.getSendMemberId() == DataManager.Companion.getInstance().getMyInfo().getMemberId();
                    popupWindow = new CommPopupWindow(SqCommDetailsAc.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //刪除評論
                            if (view.getId() == R.id.add_friends) {
                                popupWindow.dismiss();
                                deletePosition = position;
                                if (commType == 2) {
                                    getPresenter().removeSquareComment(bean.getId(), circleMessage.getId());
                                } else {
                                    getPresenter().removeComment(bean.getId(), circleMessage.getId());
                                }
                            }
                        }
                    }, isOwnComment);
                    // 显示窗口
                    popupWindow.showAsDropDown(view, -(popupWindow.getContentView().getMeasuredWidth() - view.getWidth() / 2 - 30), -30);
                }
            });
            commentRecycler.setAdapter(commentAdapter);
            firstLoad = false;
        }
    }

    /**
     * An empty or null list hides the like row and its divider. A non-empty list shows the block
     * and row but makes the divider INVISIBLE, so it keeps its space. In both cases the comment
     * icon changes only from INVISIBLE to GONE and otherwise keeps its state.
     */
    @Override
    public void responseLikeList(List<LikeListBean> list) {
        likeAvatarContainer.removeAllViews();
        if (list == null || list.size() == 0) {
            setViewGone(R.id.vLikeList);
            setViewGone(R.id.vLikeListLine);
            if (commentIcon.getVisibility() != View.VISIBLE) {
                commentIcon.setVisibility(View.GONE);
            } else {
                commentIcon.setVisibility(View.VISIBLE);
            }
        } else {
            setViewVisible(R.id.llCode);
            setViewVisible(R.id.vLikeList);
            setViewInvisible(R.id.vLikeListLine);
            if (commentIcon.getVisibility() != View.VISIBLE) {
                commentIcon.setVisibility(View.GONE);
            } else {
                commentIcon.setVisibility(View.VISIBLE);
            }
        }
        if (list == null) {
            return;
        }
        // Same row layout as the like list in responseSquareDetails: tile = (screenWidth - 194) / 9 -
        // 4, with at least 9 tiles per row.
        int contentWidth = ScreenUtil.getScreenWidth(getContext()) - 80 - 86 - 28;
        int minWidth = contentWidth / 9;
        int customWidth = minWidth - 4;
        int count = contentWidth / customWidth;
        int index = 0;
        LinearLayout row = new LinearLayout(this);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.getLayoutParams().width = contentWidth;
        row.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        for (int i = 0; i < list.size(); i++) {
            if (index % count == 0) {
                row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                param.topMargin = 8;
                row.setLayoutParams(param);
                likeAvatarContainer.addView(row);
            }
            // These tiles are HeadView instances, so the image loads into their inner portrait
            // view rather than a plain ImageView as in responseSquareDetails.
            HeadView avatarView = new HeadView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = customWidth;
            layoutParams.height = customWidth;
            layoutParams.leftMargin = 8;
            avatarView.setLayoutParams(layoutParams);
            avatarView.setTag(index);
            String sendMemberId = list.get(i).getSendMemberId() + "";
            String portraitUrl = ImageUrlBuilder.buildAvatarUrl(sendMemberId, false);
            GlideUtil.getInstance().loadRoundImage(avatarView.getRc_conversation_portrait(), portraitUrl, 5);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "onClick: " + v.getTag());
                }
            });
            row.addView(avatarView);
            index++;
        }
    }

    /**
     * Marks the post deleted by its fcmId, also posts the string event "update_comm_list_my", then
     * closes the screen.
     */
    @Override
    public void responseRemoveMessage(int messageId) {
        SquareLike message = new SquareLike();
        message.setFcmId(messageId);
        message.setDelMessage(true);
        EventBus.getDefault().post(message);
        EventBus.getDefault().post("update_comm_list_my");
        finish();
    }
}
