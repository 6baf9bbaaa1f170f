/*
 * Shows the settings page for one friend: a black-list switch, a delete action and a complaint
 * link. On create it reads the intent extras and loads two things on worker threads: the member's
 * black-table row, which goes through the Handler to set the switch on the main thread, and the
 * friend record, which the delete cleanup reads later. Tapping the black row either removes the
 * member at once or asks for confirmation before adding; the presenter then calls
 * onBlackListChanged, which updates the friend and black tables on a worker thread. Deleting asks
 * for confirmation, and the presenter's reply arrives in onDeleteFriendRefused or onFriendDeleted,
 * which remove the local friend row and close the page. A DELETEFRIEND string on EventBus also
 * closes it.
 */
package com.sk.addressbook.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.common.lib.bean.BlackFriendVoListDTO;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.network.CodeApi;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.pop.BottomBasePop;
import com.im.lib.im.utils.ConvesationUtils;
import com.sk.addressbook.R;
import com.sk.baselib.view.BookFriendPop;
import com.sk.baselib.view.SwitchButton;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingNewActivity;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import contract.BlackListContract;
import contract.BlackListView;

import com.lxj.xpopup.XPopup;

import im.presenter.BlackListPresenter;

import router.RouteNavigator;

/**
 * 好友设置页面
 */
public class FriendSettingAc extends BaseActivity<BlackListContract> implements BlackListView {
    /**
     * Settings page for one friend, keyed by the "memberId" extra. isBlack mirrors whether that
     * member is in the local black table. onBlackListChanged reads it to decide which local
     * update to apply.
     */
    private boolean isBlack;
    private SwitchButton blackSwitch;
    private RelativeLayout blackLayout;
    private FriendVoListDTO friend;
    /**
     * Holds whichever confirmation dialog was built last, for either adding to the black list or
     * deleting; onBlackListChanged dismisses it.
     */
    BottomBasePop popup;
    private FriendVoListDTO friendData;
    private int memberId;
    private BookFriendPop bookFriendPop;

    // what == 1: the member is in the local black list
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                isBlack = true;
                blackSwitch.setChecked(true);
            } else {
                // For what == 2 only the switch changes; isBlack keeps its current value, which is
                // false unless set elsewhere.
                blackSwitch.setChecked(false);
            }
        }
    };

    @Override
    protected BlackListContract onCreatePresenter() {
        return new BlackListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_friend_setting;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        // An "isFriend" value of 1 always shows the delete action. Any other value reads
        // friendData with no null check, so the caller must pass "friendData" in that case.
        int from = getIntent().getIntExtra("isFriend", 0);
        memberId = getIntent().getIntExtra("memberId", 0);
        friendData = getIntent().getParcelableExtra("friendData");
        blackSwitch = findViewById(R.id.swiButton);
        blackLayout = findViewById(R.id.rl_black);
        // The switch only displays state. Changes go through the click handler on blackLayout, so
        // the switch cannot drift from isBlack by being touched directly.
        blackSwitch.setEnableTouch(false);
        dismissProgressDialog();
        setText(R.id.tv_title_center, getString(R.string.sz));
        if (from == 1) {
            setViewVisible(R.id.tvDel);

        } else {
            // A friendStats value of 1 shows the delete action; any other value hides it.
            if (friendData.getFriendStats() == 1) {
                setViewVisible(R.id.tvDel);
            } else {
                setViewGone(R.id.tvDel);
            }
        }
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                BlackFriendVoListDTO blackFriend = BCDBManager.getInstance(getContext()).getBlackDao()
                        .getBlackFriend(memberId);
                Message message = new Message();
                // 1 when the black table has a row for memberId and 2 when it has none. The
                // Handler turns this into the switch position.
                message.what = blackFriend != null ? 1 : 2;
                handler.sendMessage(message);
            }
        });

        blackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal needs no confirmation. isBlack is cleared before the presenter answers,
                // so the later onBlackListChanged takes the removal branch even though the page is
                // already finishing.
                if (isBlack) {
                    getPresenter().removeBlack(memberId);
                    blackSwitch.setChecked(false);
                    isBlack = false;
                    EventBus.getDefault().post("group_manager_notify");
                    finish();
                } else {
                    // Adding needs confirmation first; nothing is sent unless onConfirm runs.
                    popup = new BottomBasePop(FriendSettingAc.this).isShowOk(true,
                            getString(R.string.sure)).setStringData(
                            "加入黑名單后，你將不再收到對方的消息，并且你們互相看不到對方的廣場動態", null, null).setOnConfirmListener(new BottomBasePop.OnConfirmListener() {
                        @Override
                        public void onCancel() {
                            Log.i("dsafdasf", "onCancel");
                            // Cancelling sends nothing and leaves the switch as it was.
                            isBlack = false;

                        }

                        @Override
                        public void onConfirm() {
                            // Set before addBlack so that onBlackListChanged takes the add branch
                            // when the presenter answers.
                            isBlack = true;
                            getPresenter().addBlack(memberId);
                            // The switch is checked as soon as the request is sent, before the
                            // presenter reports the result.
                            blackSwitch.setChecked(true);
                        }
                    });

                    new XPopup.Builder(FriendSettingAc.this).dismissOnTouchOutside(true)
                            .asCustom(popup).show();
                }

            }
        });
        // These three views route to onClick; blackLayout has its own listener above.
        setViewsOnClickListener(R.id.iv_title_left);
        setViewsOnClickListener(R.id.tvDel);
        setViewsOnClickListener(R.id.rlAddComp);
        // Loaded in the background. onDeleteFriendRefused reads this record's memberId and
        // nickname.
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                friend = BCDBManager.getInstance(getContext()).getFriendDao().getAllFriendListDB(memberId);
            }
        });

    }

    @Override
    protected void updateUIText() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlAddComp) {
            // Opens the complaint screen with toType 1 and the member id passed as a string.
            RouteNavigator.getInstance().build("/live/address_add_complain").withInt("toType", 1).withString(
                    "userId", memberId + "").navigation();
        }
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
        if (v.getId() == R.id.tvDel) {

            // Deleting goes to the presenter only after this confirmation. onDeleteFriendRefused
            // or onFriendDeleted finishes the cleanup.
            popup = new BottomBasePop(FriendSettingAc.this).isShowOk(true,
                    getString(R.string.sure)).setStringData(
                    "同時刪除該好友的聊天記錄，並不再接收該好友消息", null, null).setOnConfirmListener(new BottomBasePop.OnConfirmListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    getPresenter().deleteFriend(memberId);
                    // The dialog closes as soon as the request is sent; the result arrives later
                    // through one of the two delete callbacks.
                    popup.dismiss();
                }
            });

            new XPopup.Builder(FriendSettingAc.this).dismissOnTouchOutside(true)
                    .asCustom(popup).show();
        }
    }

    @Override
    public void onDeleteFriendRefused() {
        // friend comes from a background load and can still be null here. In that case both
        // conversation steps are skipped, the else branch runs, and alarm removal is skipped too.
        if (friend != null && !PreferencesToolkits.isGroupMuted(getContext(), "" + friend.getMemberId())) {
            ConvesationUtils.delConversationDnD(friend.getMemberId(), 0);
        }
        // For a pinned conversation, every cleanup step waits until delConversationTop notifies
        // its Observer. Otherwise the else branch runs the same steps at once.
        if (friend != null && PreferencesToolkits.isConversationTop(getContext(), "" + friend.getMemberId())) {
            ConvesationUtils.delConversationTop(friend.getMemberId(), 0, friend.getNickName(), new Observer() {
                @Override
                public void update(Observable observable, Object o) {
                    ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            // The row is deleted on a worker thread, and finish below does not
                            // wait for it.
                            BCDBManager.getInstance(getContext()).getFriendDao().deleteFriend(memberId);
                        }
                    });
                    if (friend != null) {
                        // Looks up the alarm entry of type 4 keyed by the member id string and
                        // removes it at the index found.
                        int index = MyApplication.from(context).getImManager().getAlarmsProvider()
                                .indexOf(4, "" + friend.getMemberId());
                        MyApplication.from(context).getImManager().getAlarmsProvider()
                                .removeAlarm(context, index, true);
                    }
                    // The Observer's calling thread is not fixed here, so the EventBus posts and
                    // the finish calls are moved to the UI thread.
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(CodeApi.DELETEFRIEND);
                            EventBus.getDefault().post("near_map");
                            EventBus.getDefault().post("UPDATEFRIEND");
                            // Also closes any open detail screen and chat screen, so the user is
                            // not left on pages for the deleted friend.
                            ActivityUtils.finishActivity(InformationDetailsAc.class);
                            ActivityUtils.finishActivity(FriendChattingNewActivity.class);
                            finish();
                        }
                    });
                }
            });
        } else {
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    BCDBManager.getInstance(getContext()).getFriendDao().deleteFriend(memberId);
                }
            });
            if (friend != null) {
                int index = MyApplication.from(context).getImManager().getAlarmsProvider()
                        .indexOf(4, "" + friend.getMemberId());
                MyApplication.from(context).getImManager().getAlarmsProvider()
                        .removeAlarm(context, index, true);
            }
            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(CodeApi.DELETEFRIEND);
                    EventBus.getDefault().post("near_map");
                    EventBus.getDefault().post("UPDATEFRIEND");
                    ActivityUtils.finishActivity(InformationDetailsAc.class);
                    ActivityUtils.finishActivity(FriendChattingNewActivity.class);
                    finish();
                }
            });
        }
    }

    @Override
    public void onFriendDeleted() {
        if (bookFriendPop != null) {
            bookFriendPop.dismiss();
        }
        // The local friend row is deleted in the background while the page finishes right away.
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                BCDBManager.getInstance(getContext()).getFriendDao().deleteFriend(memberId);
            }
        });
        finish();
    }

    @Override
    public void onBlackListChanged(final BlackFriendVoListDTO blackFriend) {
        // isBlack picks the branch. True means an add was confirmed, and a null blackFriend then
        // changes nothing locally. False means a removal.
        if (isBlack) {
            if (blackFriend != null) {
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        // Copies the black record's avatar URL, nickname and black flag into the
                        // friend row, posts UPDATEFRIEND, then stores the record in the black
                        // table.
                        BCDBManager.getInstance(getContext()).getFriendDao().updateFriend(blackFriend.getOriginalUrl(), blackFriend.getNickName(), blackFriend.getBlack(), blackFriend.getMemberId());
                        EventBus.getDefault().post("UPDATEFRIEND");
                        BCDBManager.getInstance(getContext()).getBlackDao().insertFriendShip(blackFriend);
                        isBlack = true;
                    }
                });
            }
        } else {
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    isBlack = false;
                    // If the friend row exists, its black flag is reset to 0. The member's black
                    // row is then deleted and two refresh events are posted from this worker
                    // thread.
                    FriendVoListDTO allFriendListDB = BCDBManager.getInstance(getContext()).getFriendDao().getAllFriendListDB(memberId);
                    if (allFriendListDB != null) {
                        allFriendListDB.setBlack(0);
                        BCDBManager.getInstance(getContext()).getFriendDao().updateFriend(allFriendListDB);
                    }
                    BCDBManager.getInstance(getContext()).getBlackDao().deleteFriend(memberId);
                    EventBus.getDefault().post("UPDATEFRIEND");
                    EventBus.getDefault().post("UPDATE_BLACK_LIST");
                    isBlack = false;
                }
            });

        }
        // Runs on the calling thread right after the work is queued, before the table updates have
        // finished.
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * Runs on the main thread for every String event; only CodeApi.DELETEFRIEND closes the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityCloseGroupManager(String msg) {
        if (msg.equals(CodeApi.DELETEFRIEND)) {
            finish();
        }
    }
}
