/*
 * Shows the user's saved collection items from the local database and lets them forward one to a
 * chat target, or delete one or more of them. A LiveData-style query from the collect DAO fills a
 * shared list that the adapter renders, with a synthetic header row (type 5) always at index 0. A
 * chosen item, picked here or returned from a sub-list screen with result 200, goes through
 * forwardCollect to one of two send paths, picked by chatType and sent to targetId. Deleting works
 * in two steps: selectedIds is filled and handed to the presenter's blockUsers, and onRefreshDone
 * later removes those same ids from the local collect table.
 */
package com.sk.personalcenter.ui;

import router.RouteNavigator;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.common.lib.bean.CreateGroupBean;
import com.common.lib.bean.MyCollectBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.google.gson.Gson;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.bean.ChatImageMessage;
import com.im.lib.im.manager.DataManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sk.baselib.MergerStatus;
import com.sk.baselib.pop.CollectPopupWindow;
import com.sk.baselib.pop.CommPreBtnPop;
import com.sk.baselib.utils.DialogHelper;
import com.sk.personalcenter.R;
import com.sk.personalcenter.adapter.MyCollectAp;
import com.renvovan.rainbowchat.logic.chat_root.model.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;
import com.renvovan.rainbowchat.logic.chat_root.model.MessageExt;
import com.renvovan.rainbowchat.utils.AppCommonUtils;
import com.renvovan.rainbowchat.utils.LoginStatusChecker;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import imcore.ImManager;

import app.chat.ChatMessageSender;
import app.chat.RevokeMessageHandler;

import app.chat3.GroupMessageHelper;

import mvp.contract.BlockPresenter;
import mvp.contract.RefreshView;

import util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import app.presenter.CollectPresenter;

import net.x52im.mobileimsdk.server.protocal.Protocal;

/**
 * Acts as the RefreshView for CollectPresenter and as the adapter's ActionListener, so the
 * adapter's row-choose and title-click events arrive here.
 */
public class MyCollectionAc extends BaseActivity<BlockPresenter> implements RefreshView, MyCollectAp.ActionListener {

    private SwipeRecyclerView recyclerView;
    private MergerStatus mergerStatus;
    private MyCollectAp adapter;
    private List<MyCollectBean> collectBeans;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    //待删除的收藏id列表
    private List<Integer> selectedIds;
    private CollectPopupWindow popupWindow;
    @Autowired
    boolean isConversation ;
    /**
     * A value of 2 selects the group path (app.chat3 senders plus a ban check on a worker thread);
     * any other value uses the one-to-one senders.
     */
    @Autowired
    int chatType;

    /**
     * On the group path this is parsed with Integer.parseInt as the group id, so it must be
     * numeric when chatType is 2 or a NumberFormatException is thrown.
     */
    @Autowired
    String targetId ;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code onTitleClick passes to every collection-list screen. data is
        // read without a null check, so a screen replying with result 200 must return an Intent
        // carrying "myCollectBean".
        if(requestCode==200&&resultCode==200){
            MyCollectBean myCollectBean = data.getParcelableExtra("myCollectBean");
            // forwardCollect already finishes for collect types 0 to 2; this call also closes the
            // screen for location and type 3 items.
            forwardCollect(myCollectBean);
            finish();
        }
    }

    /**
     * Dispatches on collectType: 0 text, 1 image, 2 video, 3 returns without doing anything, and
     * any other value is treated as a location. Only types 0, 1 and 2 reach the finish() at the
     * end; the location branch returns first. The progress dialog is dismissed in each branch
     * without waiting for anything the senders report back.
     */
    private void forwardCollect(MyCollectBean myCollectBean) {
        if (myCollectBean.getCollectType() == 0){
            //是文本
            DialogHelper.showDefaulteMessageProgressDialog(this);
            // Text needs no local pre-save or ban check here; the collect body is sent as the text
            // itself.
            if (chatType == 2) {
                app.chat3.ChatMessageSender.sendTextMessage(this, targetId,myCollectBean.getCollectBody(), null);
            } else {
                ChatMessageSender.sendTextMessage(this, targetId,myCollectBean.getCollectBody(), null);
            }
            DialogHelper.dismissProgressDialog();
        }else if (myCollectBean.getCollectType() == 1){
            //是图片
            DialogHelper.showDefaulteMessageProgressDialog(this);
            if (chatType == 2) {
                // Group and member lookups hit the database, so they run inside the worker-thread
                // runnable, and so does the send that follows.
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        CreateGroupBean group = BCDBManager.getInstance(context).getGroupDao().getGroup(Integer.parseInt(targetId));
                        if (group != null) {
                            // With ban status 1, a member whose admin type is not 10 still gets
                            // the image saved and sent. A member with admin type 10 who is not
                            // logged in gets nothing. Otherwise only a local notice row is saved.
                            if (group.getBanStats() == 1) {
                                if (BCDBManager.getInstance(context).getGroupMemberInfoDao().getMemberGroupInfo(group.getGroupId(), DataManager.Companion.getInstance().getMyInfo().getMemberId()).getAdminType() != 10) {
                                    // The same fingerprint goes on the stored entity and on the
                                    // network send, so the saved row and the outgoing message
                                    // share one id.
                                    String groupMsgMessageFp = net.x52im.mobileimsdk.server.protocal.Protocal.genFingerPrint();
                                    Message chatMsgEntity = MessageExt.createChatMsgEntity_OUTGO_IMAGE(myCollectBean.getCollectBody(), groupMsgMessageFp);
                                    chatMsgEntity.setSendStatus(1);
                                    chatMsgEntity.setSendStatusSecondary(3);
                                    GroupMessageHelper.saveMessageWithParentFp(context, targetId, chatMsgEntity);
                                    Gson gson = new Gson();
                                    ChatImageMessage chatImageMessage = gson.fromJson(myCollectBean.getCollectBody(), ChatImageMessage.class);
                                    chatMsgEntity.setResImageUrl(chatImageMessage.getImageUrl());
                                    app.chat3.ChatMessageSender.sendImageMessage(MyCollectionAc.this, targetId,myCollectBean.getCollectBody(), groupMsgMessageFp, null);
                                } else if (!LoginStatusChecker.isLoggedIn()) {
                                } else {
                                    // Builds a local-only message holding the fixed mute notice
                                    // string, with one fresh fingerprint used as both the protocol
                                    // and parent fingerprint, and saves it into the group's
                                    // history; nothing is sent.
                                    Message chatMsgEntity = new Message(ImManager.getInstance().getCurrentUserId(), group.getGroupName(), AppCommonUtils.getCurrentTimeMillis(), "群組已開啟全員禁言", 90, 3);
                                    String messageFingerPrint = net.x52im.mobileimsdk.server.protocal.Protocal.genFingerPrint();
                                    chatMsgEntity.setFingerPrintOfProtocal(messageFingerPrint);
                                    chatMsgEntity.setFingerPrintOfParent(messageFingerPrint);
                                    GroupMessageHelper.saveMessageWithParentFp(context, targetId, chatMsgEntity);
                                }
                                // Returning here keeps the banned-group case from falling through
                                // to the normal send below.
                                return;
                            }
                        }


                        // Reached when the group is not in the local database or its ban status is
                        // not 1. The entity is saved and the image is sent under one fingerprint.
                        String groupMsgMessageFp = net.x52im.mobileimsdk.server.protocal.Protocal.genFingerPrint();
                        Message chatMsgEntity = MessageExt.createChatMsgEntity_OUTGO_IMAGE(myCollectBean.getCollectBody(), groupMsgMessageFp);
                        chatMsgEntity.setSendStatus(1);
                        chatMsgEntity.setSendStatusSecondary(3);
                        GroupMessageHelper.saveMessageWithParentFp(context, targetId, chatMsgEntity);
                        Gson gson = new Gson();
                        // The collect body must be JSON that Gson can map to ChatImageMessage; its
                        // image URL is copied onto the entity.
                        ChatImageMessage chatImageMessage = gson.fromJson(myCollectBean.getCollectBody(), ChatImageMessage.class);
                        chatMsgEntity.setResImageUrl(chatImageMessage.getImageUrl());
                        app.chat3.ChatMessageSender.sendImageMessage(MyCollectionAc.this, targetId,myCollectBean.getCollectBody(), groupMsgMessageFp, null);
                    }
                });
            } else {
                // The one-to-one image path runs on the calling thread and saves through
                // RevokeMessageHandler instead of GroupMessageHelper.
                String groupMsgMessageFp = Protocal.genFingerPrint();
                Message chatMsgEntity = MessageExt.createChatMsgEntity_OUTGO_IMAGE(myCollectBean.getCollectBody(), groupMsgMessageFp);
                chatMsgEntity.setSendStatus(1);
                chatMsgEntity.setSendStatusSecondary(3);
                Gson gson = new Gson();
                ChatImageMessage chatImageMessage = gson.fromJson(myCollectBean.getCollectBody(), ChatImageMessage.class);
                chatMsgEntity.setResImageUrl(chatImageMessage.getImageUrl());
                RevokeMessageHandler.saveMessage(context,targetId, chatMsgEntity);
                ChatMessageSender.sendMessageType1(MyCollectionAc.this, targetId,myCollectBean.getCollectBody(), groupMsgMessageFp, null);

            }
            DialogHelper.dismissProgressDialog();
        }else if (myCollectBean.getCollectType() == 2){
            //是視屏
            DialogHelper.showDefaulteMessageProgressDialog(this);
            Gson gson = new Gson();
            // For video, the collect body is itself JSON for a MyCollectBean that carries the file
            // name, MD5, duration, path and size. A null result skips sending, but the dialog is
            // still dismissed and the screen still finishes.
            MyCollectBean collectBean = gson.fromJson(myCollectBean.getCollectBody(), MyCollectBean.class);
            String promptFp = Protocal.genFingerPrint();
            DialogHelper.showDefaulteMessageProgressDialog(MyCollectionAc.this);
            if (collectBean != null) {
                // The fourth FileMeta argument is passed as null; the video path and the width and
                // height come from the parsed bean.
                FileMeta fileMeta = new FileMeta(collectBean.getFileName(), collectBean.getFileMd5(), collectBean.getDuration(), null, collectBean.getVideoPath(), collectBean.getWidth(), collectBean.getHeight());
                if (chatType == 2) {
                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            CreateGroupBean group = BCDBManager.getInstance(context).getGroupDao().getGroup(Integer.parseInt(targetId));
                            if (group != null) {
                                // Same ban rule as the image branch: non-10 admin types send, and
                                // admin type 10 with a login gets only the local mute notice.
                                if (group.getBanStats() == 1) {
                                    if (BCDBManager.getInstance(context).getGroupMemberInfoDao().getMemberGroupInfo(group.getGroupId(), DataManager.Companion.getInstance().getMyInfo().getMemberId()).getAdminType() != 10) {
                                        Message chatMsgEntity = MessageExt.createChatMsgEntity_OUTGO_SHORTVIDEO(fileMeta, promptFp);
                                        chatMsgEntity.setSendStatus(1);
                                        chatMsgEntity.setSendStatusSecondary(3);
                                        GroupMessageHelper.saveMessageWithParentFp(context, targetId, chatMsgEntity);
                                        app.chat3.ChatMessageSender.sendAttachmentMeta(MyCollectionAc.this, targetId, fileMeta, promptFp, null);
                                    } else if (!LoginStatusChecker.isLoggedIn()) {
                                    } else {
                                        Message chatMsgEntity = new Message(ImManager.getInstance().getCurrentUserId(), group.getGroupName(), AppCommonUtils.getCurrentTimeMillis(), "群組已開啟全員禁言", 90, 3);
                                        String messageFingerPrint = net.x52im.mobileimsdk.server.protocal.Protocal.genFingerPrint();
                                        chatMsgEntity.setFingerPrintOfProtocal(messageFingerPrint);
                                        chatMsgEntity.setFingerPrintOfParent(messageFingerPrint);
                                        GroupMessageHelper.saveMessageWithParentFp(context, targetId, chatMsgEntity);
                                        return;
                                    }
                                    return;
                                }
                            }


                            // Normal group video send: the local row and sendAttachmentMeta share
                            // promptFp, which was created before the thread started.
                            Message chatMsgEntity = MessageExt.createChatMsgEntity_OUTGO_SHORTVIDEO(fileMeta, promptFp);
                            chatMsgEntity.setSendStatus(1);
                            chatMsgEntity.setSendStatusSecondary(3);
                            GroupMessageHelper.saveMessageWithParentFp(context, targetId, chatMsgEntity);
                            app.chat3.ChatMessageSender.sendAttachmentMeta(MyCollectionAc.this, targetId, fileMeta, promptFp, null);

                        }
                    });
                } else {
                    // One-to-one video: the row is saved through RevokeMessageHandler, then the
                    // metadata is sent with sendMediaMeta under the same fingerprint.
                    Message chatMsgEntity = MessageExt.createChatMsgEntity_OUTGO_SHORTVIDEO(fileMeta, promptFp);
                    chatMsgEntity.setSendStatus(1);
                    chatMsgEntity.setSendStatusSecondary(3);
                    RevokeMessageHandler.saveMessage(context, targetId,chatMsgEntity);
                    ChatMessageSender.sendMediaMeta(MyCollectionAc.this, targetId,fileMeta, promptFp, null);
                }
            }
            DialogHelper.dismissProgressDialog();
        }else if (myCollectBean.getCollectType() == 3){
            //是文件-->暂無文件模式
            return;
        }else{
            //这个是定位
            DialogHelper.showDefaulteMessageProgressDialog(this);
            Gson gson = new Gson();
            // A location collect body must be JSON for LocationMeta. Unlike image and video, no
            // local row is saved here before sending on either path.
            LocationMeta locationMeta = gson.fromJson(myCollectBean.getCollectBody(), LocationMeta.class);
            if (chatType == 2) {
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        CreateGroupBean group = BCDBManager.getInstance(context).getGroupDao().getGroup(Integer.parseInt(targetId));
                        if (group != null) {
                            if (group.getBanStats() == 1) {
                                if (BCDBManager.getInstance(context).getGroupMemberInfoDao().getMemberGroupInfo(group.getGroupId(), DataManager.Companion.getInstance().getMyInfo().getMemberId()).getAdminType() != 10) {
                                    // Under a ban, a non-10 admin type still sends the location
                                    // directly.
                                    app.chat3.ChatMessageSender.sendLocation(MyCollectionAc.this, targetId,locationMeta, null);
                                } else if (!LoginStatusChecker.isLoggedIn()) {
                                } else {
                                    Message chatMsgEntity = new Message(ImManager.getInstance().getCurrentUserId(), group.getGroupName(), AppCommonUtils.getCurrentTimeMillis(), "群組已開啟全員禁言", 90, 3);
                                    String messageFingerPrint = net.x52im.mobileimsdk.server.protocal.Protocal.genFingerPrint();
                                    chatMsgEntity.setFingerPrintOfProtocal(messageFingerPrint);
                                    chatMsgEntity.setFingerPrintOfParent(messageFingerPrint);
                                    GroupMessageHelper.saveMessageWithParentFp(context, targetId, chatMsgEntity);
                                }
                                return;
                            }
                        }

                        // 提交“发送消息”动作到IM网络层
                        app.chat3.ChatMessageSender.sendLocation(MyCollectionAc.this, targetId,locationMeta, null);
                    }
                });
            } else {
                ChatMessageSender.sendLocationMessage(MyCollectionAc.this, targetId,locationMeta, null);
            }
            DialogHelper.dismissProgressDialog();
            // Returns before the trailing finish(), so on its own this branch leaves the activity
            // open; both callers finish it afterwards.
            return;
        }
        finish();
    }

    @Override
    protected BlockPresenter onCreatePresenter() {
        // CollectPresenter receives the id lists through blockUsers; this activity gets
        // onRefreshDone as its RefreshView.
        return new CollectPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_my_collection;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        initActionBar();
        getIntent().getBooleanExtra("isPerson",false);
        collectBeans = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView);
        mergerStatus = findViewById(R.id.mergerStatus);
        emptyView = findViewById(R.id.ll_empty_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        mergerStatus.setBackgroundColor(getResources().getColor(R.color.color_f5_f5_f5));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // If the collect DAO is null, no observer is registered and the list stays empty with no
        // header row.
        if (BCDBManager.getInstance(getContext()).getCollectDao() != null) {
            BCDBManager.getInstance(getContext()).getCollectDao().selectAllCollect().observe(this, new Observer<List<MyCollectBean>>() {
                @Override
                public void onChanged(List<MyCollectBean> myCollectBeans) {
                    if (myCollectBeans != null) {
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        // Reverses the observed list in place, so rows are shown in the opposite
                        // order to the one the DAO returned.
                        Collections.reverse(myCollectBeans);
                        Log.e("TAG", "onChanged: " + myCollectBeans.size());
                        // Both branches put a type-5 header at index 0 before the data. For
                        // example, 3 rows [a,b,c] become [header,c,b,a], and 0 rows become
                        // [header] alone. Adapter positions therefore line up with collectBeans
                        // indexes, header included.
                        if (myCollectBeans.size() == 0) {
                            collectBeans.clear();
                            MyCollectBean collectBean = new MyCollectBean();
                            collectBean.setCollectType(5);
                            collectBeans.add(collectBean);
                        } else {
                            if (collectBeans == null) {
                                return;
                            }
                            // The list is cleared and refilled rather than replaced, because the
                            // adapter holds this same list instance.
                            collectBeans.clear();
                            MyCollectBean collectBean = new MyCollectBean();
                            collectBean.setCollectType(5);
                            collectBeans.add(collectBean);
                            collectBeans.addAll(myCollectBeans);
                        }

                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

        // The adapter shares collectBeans, so the refills in onChanged show up after
        // notifyDataSetChanged.
        adapter = new MyCollectAp(getContext(), collectBeans, isConversation);
        recyclerView.setAdapter(adapter);
        adapter.setActionListener(this);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // In conversation mode a long press does nothing beyond returning false.
                if (!isConversation) {
                    popupWindow = new CollectPopupWindow(MyCollectionAc.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.add_room) {
                                //管理
                                adapter.setEditMode(true);
                                setViewVisible(R.id.tv_title_right);
                                setViewGone(R.id.iv_title_left);
                                setViewVisible(R.id.tv_title_left);
                                setText(R.id.tv_title_left, "取消");
                            } else if (v.getId() == R.id.add_friends) {
                                //删除
                                selectedIds = new ArrayList<>();
                                selectedIds.add(collectBeans.get(position).getId());
                                getPresenter().blockUsers(selectedIds);
                            } else if (v.getId() == R.id.create_group) {
                                //转发
                                Intent intent = new Intent(MyCollectionAc.this, ConverListAc.class);
                                MyCollectBean myCollectBean = collectBeans.get(position);
                                intent.putExtra("myCollectBean", (Parcelable) myCollectBean);
                                intent.putExtra("isConversation", isConversation);
                                startActivity(intent);
                            }
                            popupWindow.dismiss();
                        }
                    });
                    // Measuring with 0,0 (MeasureSpec.UNSPECIFIED) gives the popup's width before
                    // it is shown, and the x offset needs that width.
                    popupWindow.getContentView().measure(0, 0);
                    int y_position = -250;
                    // The last row gets a larger upward offset, -450 instead of -250. The x offset
                    // is -(popupWidth - viewWidth/2 - 30): a 400px popup on a 1000px row gives
                    // -(400-500-30) = 130.
                    if (adapter.getDatas().size() - 1 == position) {
                        y_position = -450;
                    } else {
                        y_position = -250;
                    }
                    popupWindow.showAsDropDown(view, -(popupWindow.getContentView().getMeasuredWidth() - view.getWidth() / 2 - 30), y_position);
                }

                // Returning false reports the long press as not consumed.
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }
        });
    }

    @Override
    protected void updateUIText() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemChoose(int position) {
        CommPreBtnPop commPreBtnPop = new CommPreBtnPop(this);
        commPreBtnPop.setOnUpdateListener(new CommPreBtnPop.OnLoadListener() {
            @Override
            public void ok() {
                forwardCollect(collectBeans.get(position));
                commPreBtnPop.dismiss();
                finish();

            }

            @Override
            public void cancel() {

            }
        });
        commPreBtnPop.openPopWindow(Gravity.CENTER);
        commPreBtnPop.setTitle(getString(R.string.qdfscsc));
    }

    /**
     * 提交完成
     */
    @Override
    public void onRefreshDone() {
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < selectedIds.size(); i++) {
                    BCDBManager.getInstance(getContext()).getCollectDao().remove(selectedIds.get(i));
                }
            }
        });

        ToastUtil.show(this, getString(R.string.sscg));
    }

    @Override
    public void onTitleClick(int fileType, int collectType) {
        switch (collectType) {
            case 1:
                RouteNavigator.getInstance().build("/personalcenter/personalcenter_video_collect")
                        .withBoolean("isConversation", isConversation)
                        .navigation(this, 200);
                break;
            case 2:
                RouteNavigator.getInstance().build("/personalcenter/personalcenter_map_list_collect")
                        .withBoolean("isConversation", isConversation)
                        .navigation(this, 200);
                break;
            case 3:
                RouteNavigator.getInstance().build("/personalcenter/personalcenter_text_list_collect")
                        .withBoolean("isConversation", isConversation)
                        .navigation(this, 200);
                break;
        }
    }

    /**
     * The back icon finishes the screen, the cancel text leaves edit mode, and the delete text
     * sends every checked row's id for deletion.
     */
    private void initActionBar() {
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setEditMode(false);
                setViewVisible(R.id.iv_title_left);
                setViewGone(R.id.tv_title_left);
                setViewGone(R.id.tv_title_right);

            }
        });
        setText(R.id.tv_title_right, getString(R.string.delete));
        findViewById(R.id.tv_title_right).setOnClickListener(new View.OnClickListener() {
            // The annotation is needed because Collection.stream() requires API 24.
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {

                // Filters the whole shared list by isChoose, header included. If nothing is
                // checked, blockUsers still receives an empty id list.
                List<MyCollectBean> checkedMembers = collectBeans.stream().filter(item -> item.isChoose()).collect(Collectors.toList());
                if (checkedMembers != null) {
                    selectedIds = new ArrayList<>();
                    for (int i = 0; i < checkedMembers.size(); i++) {
                        selectedIds.add(checkedMembers.get(i).getId());
                    }
                    getPresenter().blockUsers(selectedIds);
                    setViewVisible(R.id.tv_title_left);
                }

            }
        });

        TextView tvTitleCen = findViewById(R.id.tv_title_center);
        tvTitleCen.setText(R.string.my_collection);
        // The delete text stays hidden until a long press turns on edit mode.
        setViewGone(R.id.tv_title_right);
    }
}
