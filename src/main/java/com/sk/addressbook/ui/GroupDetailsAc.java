/*
 * Shows a group's detail screen: the member grid, name, bulletin, mute and pin switches, and
 * actions to clear history, quit, manage or report the group. onCreated loads the group row and
 * subscribes to members only when groupBean was injected. MemberListObserver, MemberCountTask,
 * FriendLoadTask and MemberMergeTask then refill memberList, which the grid adapter holds, and
 * post a message to uiHandler that shows or hides rows by the user's admin type. Name, bulletin
 * and close/update signals arrive as EventBus events on the main thread. Quitting takes two steps:
 * the presenter sends the request, and onQuitSuccess removes the local data.
 */
package com.sk.addressbook.ui;

import app.alarm.AlarmCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.common.lib.bean.ClearMessage;
import com.common.lib.bean.CreateGroupBean;
import com.common.lib.bean.GroupMemberVo;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.event.GroupBulletinEvent;
import com.common.lib.event.GroupNameEvent;
import com.common.lib.network.CodeApi;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.selsatec.android.widget.WidgetUtils;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.pop.BottomBasePop;
import com.im.lib.im.utils.ConvesationUtils;
import com.sk.addressbook.R;
import com.sk.addressbook.ap.GroupDetailsAp;
import com.sk.baselib.pop.CommPreBtnPop;
import com.sk.baselib.view.SwitchButton;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_group.GroupChattingNewActivity;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtil;

import com.lxj.xpopup.XPopup.Builder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import task.FileCopyTask;

import contract.QuitGroupContract;
import contract.QuitGroupView;

import im.presenter.QuitGroupPresenter;

import router.RouteNavigator;

/***
 * 群详情
 */
public class GroupDetailsAc extends BaseActivity<QuitGroupContract> implements QuitGroupView, GroupDetailsAp.DetailsListener {

    private RecyclerView recyclerView;
    /**
     * memberList is the same instance handed to the adapter in onCreated; MemberMergeTask clears
     * and refills it in place, so it must never be reassigned. limitedMembers holds the first
     * memberLimit entries when the list is cut.
     */
    private List<GroupMemberVo> memberList , limitedMembers;
    private TextView groupNameView,  bulletinView , moreNumberView;
    private GroupDetailsAp adapter;
    /**
     * Largest number of members placed in the grid before the trailing extra entry; any further
     * members are reached through moreNumberView.
     */
    private final int memberLimit = 14 ;
    /**
     * Counts LiveData deliveries to MemberListObserver; only the first delivery after creation or
     * after onPause rebuilds the grid.
     */
    private int loadCount = 0;
    /**
     * The current user's row in this group, set by MemberMergeTask; it stays null until a merged
     * list contains the user.
     */
    private GroupMemberVo myMember  ;

    private SwitchButton muteSwitch, topSwitch;
    /**
     * Kept so the next GroupNameEvent can remove the old count observer before it attaches a new
     * one.
     */
    private LiveData<List<GroupMemberVo>> memberCountData;
    private Observer<List<GroupMemberVo>> memberCountObserver;
    private RelativeLayout chatRecordLayout, quitLayout;

    /**
     * Shared by the clear and quit dialogs; each show replaces it, and confirm dismisses the one
     * built last.
     */
    BottomBasePop bottomPop ;
    /**
     * Filled by the injector from Intent extras, then overwritten from the database in onCreated
     * when the group row is found.
     */
    String targetId;
    int groupId;
    String groupTitle;
    CreateGroupBean groupBean  ;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_group_details ;
    }

    @Override
    protected QuitGroupContract onCreatePresenter() {
        return new QuitGroupPresenter(this);
    }

    /**
     * Called through the adapter listener; opens AddressBookAc with request code 1.
     * onActivityResult only delegates to super, so the result is not read here.
     */
    @Override
    public void onAddMemberClicked() {
        Intent intent = new Intent(this, AddressBookAc.class);
        intent.putExtra("groupId",groupId);
        intent.putExtra("targetId",targetId);
        startActivityForResult(intent, 1);
    }

    /***
     * 清空聊天记录
     * */
    public void showClearConfirm(String message ,boolean showOnly){
        // Confirm dismisses the dialog at once, while the clear it started still runs
        // asynchronously; cancel does nothing.
        bottomPop = new BottomBasePop(this).isShowOk(true,"清空")
                .setStringData(message,null,null)
                .setOnConfirmListener(new BottomBasePop.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if(showOnly){  //先清空服务器，成功后再清空本地
                            clearGroupOnServer();
                        }else { //清空本地
                            clearLocalChatRecords();
                        }
                        bottomPop.dismiss();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        new Builder(this).dismissOnTouchOutside(true).asCustom(bottomPop).show();
    }

    /**
     * 清空本地数据
     */
    private void clearLocalChatRecords() {
        // 异步执行清空操作
        new FileCopyTask<Object, Integer, Boolean>(this, "處理中，請稍候..") {
            @Override
            protected void onPostExecuteImpl(Object object) {
                // doInBackground returns an autoboxed true, which is the Boolean.TRUE instance, so
                // this identity check passes only on the success path.
                if(object != null && object == Boolean.TRUE) {
                    WidgetUtils.showToast(GroupDetailsAc.this, "聊天記錄清空成功！", WidgetUtils.ToastType.OK);
                }
                else {
                    WidgetUtils.showToast(GroupDetailsAc.this, "清空失敗，請稍後再試！", WidgetUtils.ToastType.ERROR);
                }
            }

            @Override
            protected Boolean doInBackground(Object... params) {
                try {
                    // Success requires a non-null alarms provider and no exception. Both calls use
                    // alarm type 9 with targetId, and any exception is logged and reported as
                    // failure.
                    AlarmCenter im = MyApplication.getInstance().getImManager().getAlarmsProvider();
                    if (im != null) {
                        AlarmCenter.dispatchAlarm(GroupDetailsAc.this, 9, targetId, true, true);
                        im.updateAlarmContent(9, targetId, null, -1L, true);
                        return true;
                    }
                }
                catch (Exception e) {
                    Log.w("BaseActivity", e);
                }
                return false;
            }
        }.execute();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rlOut) {
            String tip = getString(R.string.group_lout_str);
            bottomPop = new BottomBasePop(this).isShowOk(true,getString(R.string.group_title_lout))
                    .setStringData(tip,null,null)
                    .setOnConfirmListener(new BottomBasePop.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Only sends the quit request. Local cleanup runs in onQuitSuccess().
                            getPresenter().quit(groupId);
                            bottomPop.dismiss();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            new Builder(this).dismissOnTouchOutside(true).asCustom(bottomPop).show();

        }
        if (view.getId() == R.id.iv_title_left) {
            finish();
        }
        // VIP users get the confirm that clears the server first (showOnly true); everyone else
        // sees the VIP popup.
        if(view.getId() == R.id.ll_vip_del){
            if(DataManager.Companion.getInstance().getMyInfo().isVipUser()){
                showClearConfirm("是否清空所有群成员聊天记录",true);
            }else {
                showVipPopup();
            }
        }
        // Opens the full member list, passing groupId and the rong group id taken from groupBean.
        if(view.getId() == R.id.tv_more_number) {
            Intent intent = new Intent(this, GroupMemberMoreAc.class);
            intent.putExtra("groupId",groupId);
            intent.putExtra("rongGroupId",groupBean.getRongGroupId());
            intent.putExtra("targetId",targetId);
            intent.putExtra("nameTitle",groupTitle);
            startActivity(intent);
        }
        // Local-only clear: showOnly false skips the server call.
        if (view.getId() == R.id.rlClear) {
            String tip = getString(R.string.qdqkltjlm);
            showClearConfirm(tip,false);
        }
        // The chat-record search receives the group id twice, as a string targetId and as an int.
        if (view.getId() == R.id.rlLtjl){
            Intent intent2 = new Intent(this, SearchLtJlAc.class);
            intent2.putExtra("contentType","group");
            intent2.putExtra("targetId",String.valueOf(groupId));
            intent2.putExtra("groupId", groupId);
            startActivity(intent2);
        }
        // This branch and the nickname branch both look up the current user's member row on a
        // worker thread and open the editor on the UI thread only if the row exists. Nothing
        // happens when groupBean is null or the row is missing.
        if (view.getId() == R.id.rlGroupGg){
            if(groupBean != null){
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        GroupMemberVo member =    BCDBManager.getInstance(GroupDetailsAc.this).getGroupMemberInfoDao().getMemberGroupInfo(groupId,groupBean.getMemberId());
                        if(member != null){
                            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent2 = new Intent(GroupDetailsAc.this, ChangeSnyGroupGgeAc.class);
                                    intent2.putExtra("groupId",groupId);
                                    intent2.putExtra("groupMember",member);
                                    // The bulletin is taken from the displayed text, so it can be
                                    // the placeholder string shown when there is no bulletin.
                                    intent2.putExtra("bulletin",bulletinView.getText().toString());
                                    startActivity(intent2);
                                }
                            });
                        }
                    }
                });
            }
        }
        // Same lookup as the bulletin branch; the name editor gets the title, the member row and
        // groupBean.
        if (view.getId() == R.id.rlChangeNike){
            if(groupBean != null){
                ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        GroupMemberVo member =    BCDBManager.getInstance(GroupDetailsAc.this).getGroupMemberInfoDao().getMemberGroupInfo(groupId,groupBean.getMemberId());
                        if(member != null){
                            ThreadManager.getInstance().runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent2 = new Intent(GroupDetailsAc.this, ChangeSnyGroupNameAc.class);
                                    intent2.putExtra("groupId",groupId);
                                    intent2.putExtra("nameTitle",groupTitle);
                                    intent2.putExtra("groupMember",member);
                                    intent2.putExtra("createGroupBean",groupBean);
                                    startActivity(intent2);
                                }
                            });
                        }
                    }
                });
            }
        }

        if (view.getId() == R.id.rlGroupCode){
            Intent intent = new Intent(this, GroupQCodeAc.class);
            intent.putExtra("groupId",groupId);
            intent.putExtra("nameTitle",groupTitle);
            startActivity(intent);
        }

        // Passes myMember's admin type, which MemberMergeTask sets, and uses request code 2.
        if(view.getId() == R.id.rlGroupManager){
            Intent intent = new Intent(this, GroupManagerAc.class);
            intent.putExtra("groupId",groupId);
            intent.putExtra("targetId",targetId);
            intent.putExtra("adminType",myMember.getAdminType());
            startActivityForResult(intent, 2);
        }
        if(view.getId() == R.id.rlGroupHeader) {
            Intent intent = new Intent(this, GroupQzInfoAc.class);
            intent.putExtra("groupId",groupId);
            intent.putExtra("nameTitle",groupTitle);
            intent.putExtra("targetId",targetId);
            startActivity(intent);
        }

        if(view.getId() == R.id.rlAddCom){
            // Opens the complaint page through the router with toType 2 and groupId as a string.
            RouteNavigator.getInstance().build("/live/address_add_complain").withInt("toType",2).withString("groupId",groupId+"").navigation();
        }
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        // memberList must exist before the adapter is built, because the adapter keeps this
        // instance.
        memberList = new ArrayList<>();
        recyclerView = findViewById(R.id.rvGroup);
        groupNameView = findViewById(R.id.tvGroupName);
        muteSwitch = findViewById(R.id.swCheck);
        topSwitch = findViewById(R.id.swTop);
        bulletinView = findViewById(R.id.tvGG);

        chatRecordLayout = findViewById(R.id.rlLtjl);
        quitLayout = findViewById(R.id.rlOut);
        moreNumberView = findViewById(R.id.tv_more_number);


        chatRecordLayout.setOnClickListener(this);
        quitLayout.setOnClickListener(this);
        setViewsOnClickListener(R.id.rlGroupHeader);
        setViewsOnClickListener(R.id.rlGroupCode);
        setViewsOnClickListener(R.id.rlChangeNike);
        setViewsOnClickListener(R.id.rlGroupGg);
        setViewsOnClickListener(R.id.rlAddCom);
        setViewsOnClickListener(R.id.ll_vip_del);

        // Five columns: 14 members plus the appended entry give at most 15 cells, which is three
        // full rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        adapter = new GroupDetailsAp(getContext(),memberList);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // Without an injected groupBean nothing is loaded, and the name, bulletin, switches and
        // grid keep their layout defaults.
        if(groupBean != null){
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    CreateGroupBean group =  BCDBManager.getInstance(getContext()).getGroupDao().getGroup(groupBean.getGroupId());
                    if(group != null){
                        // The database row replaces the injected groupId, groupTitle and targetId;
                        // targetId becomes the group id as a string.
                        groupId = group.getGroupId();
                       groupTitle = group.getGroupName();
                        targetId = group.getGroupId()+"";

                        ThreadManager.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                groupNameView.setText(groupTitle);
                            }
                        });
                        ThreadManager.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // The bulletin falls back to the placeholder string when it is
                                // null or empty. The switches are refreshed here because their
                                // preferences are keyed by groupId, which was just read from the
                                // database.
                                String str = getString(R.string.zwgg);
                                if(group.getBulletin() != null && !group.getBulletin().equals("")){
                                    str = group.getBulletin();
                                }
                                bulletinView.setText(str);
                                refreshTopSwitch();
                                refreshMuteSwitch();
                            }
                        });
                    }
                }
            });
            // The member subscription starts at once, in parallel with the group lookup, and is
            // keyed by groupBean's id rather than by the reloaded groupId.
            loadMembers();
        }

        setViewsOnClickListener(R.id.rlGroupManager);
        setViewsOnClickListener(R.id.rlClear);
        setViewsOnClickListener(R.id.iv_title_left);
        setViewsOnClickListener(R.id.tv_more_number);

        // 消息免打扰逻辑
        muteSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    // Each toggle adds or removes the group's do-not-disturb entry immediately,
                    // with groupId and type 1.
                    ConvesationUtils.addConversationDnD(groupId, 1);
                }
                else {
                    ConvesationUtils.delConversationDnD(groupId, 1);
                }
            }
        });

        // 消息置顶逻辑
        topSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    // Pin entries also carry groupTitle, which the latest GroupNameEvent keeps
                    // current.
                    ConvesationUtils.addConversationTop(groupId, 1,  groupTitle, null);
                }
                else {
                    ConvesationUtils.delConversationTop(groupId, 1, groupTitle, null);
                }
            }
        });
    }

    /**
     * Each call attaches a new MemberListObserver to a fresh LiveData bound to this activity's
     * lifecycle. All these observers share loadCount, so only the first delivery among them
     * rebuilds the grid until onPause resets it. A null DAO only shows a data-error toast.
     */
    private void loadMembers() {
        if(BCDBManager.getInstance(this).getGroupMemberInfoDao() != null){
            BCDBManager.getInstance(this).getGroupMemberInfoDao().getMemberAllsLimit(groupBean.getGroupId()).observe(this,new MemberListObserver(this));
        }else {
            ToastUtil.show(getContext(),getString(R.string.data_error));
        }
    }
    /**
     * Runs after the presenter's quit request succeeds. A worker thread deletes the group row, its
     * block entry and all member rows; then the UI thread removes the group-chat alarm, finishes
     * any open GroupChattingNewActivity and closes this screen. QUITGROUP is posted at once,
     * before that database work completes.
     */
    @Override
    public void onQuitSuccess() {
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                BCDBManager.getInstance(getContext()).getGroupDao().removeGroup(DataManager.Companion.getInstance().getMyInfo().getMemberId(),groupId);
                BCDBManager.getInstance(getContext()).getBlackGroupDao().removeBlack(groupId, DataManager.Companion.getInstance().getMyInfo().getMemberId());
                BCDBManager.getInstance(getContext()).getGroupMemberInfoDao().deleteAllGroupMember(groupId);
                ThreadManager.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The alarm index is found by group-chat type and the group id string,
                        // then that index is removed.
                        int index = MyApplication.from(context).getImManager().getAlarmsProvider().indexOf(AlarmCenter.TYPE_GROUP_CHAT, groupId+"");
                        MyApplication.from(context).getImManager().getAlarmsProvider().removeAlarm(context, index, true);
                        com.blankj.utilcode.util.ActivityUtils.finishActivity(GroupChattingNewActivity.class);
                        finish();
                    }
                });
            }
        });

        EventBus.getDefault().post("QUITGROUP");
    }


    /**
     * Writes the new bulletin value straight into the bulletin view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread(GroupBulletinEvent event) {
        if (event != null) {
            setText(R.id.tvGG, event.getGroupNameEventBean().getValue());
        }
    }

    /**
     * The count observer is bound to this activity's lifecycle and writes the same 聊天信息(n) title
     * as CountTitleUpdater, but counts the full member list it receives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread2(GroupNameEvent event) {
        if (event != null) {
            // Each name event replaces the previous observer. Every delivery refreshes the member
            // count in the title; the new name is stored for the top switch.
            groupTitle =  event.getGroupNameEventBean().getValue();
            if (memberCountData != null) {
                memberCountData.removeObserver(memberCountObserver);
            }
            memberCountData = BCDBManager.getInstance(this).getGroupMemberInfoDao().getMemberAlls(groupBean.getGroupId());
            memberCountObserver = new Observer<List<GroupMemberVo>>() {
                @Override
                public void onChanged(List<GroupMemberVo> list) {
                    setText(R.id.tv_title_center, "聊天信息(" + list.size() + ")");
                }
            };
            memberCountData.observe(this, memberCountObserver);
            groupNameView.setText(event.getGroupNameEventBean().getValue());
        }
    }

    /**
     * CLOSE_GROUP closes the screen; UPDATE_GROUP attaches another member observer through
     * loadMembers; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread2(String result) {
        if (result != null) {
            if (result.equals(CodeApi.CLOSE_GROUP)) {
                finish();
            }else if(result.equals(CodeApi.UPDATE_GROUP)) {
                loadMembers();
            }
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it handles messages
     * on that thread's Looper. MemberMergeTask sends what 1 when it found the current user's row
     * and 2 when it did not.
     */
    Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    if(getMyMember() != null) {
                        // Admin type 30 gets the manager, code, server-clear and header rows; the
                        // quit and report rows are hidden.
                        if (getMyMember().getAdminType() == 30){
                            setViewVisible(R.id.rlGroupManager);
                            setViewVisible(R.id.rlGroupCode);
                            setViewVisible(R.id.ll_vip_del);
                            setViewVisible(R.id.rlGroupHeader);
                            setViewGone(R.id.rlOut);
                            setViewGone(R.id.rlAddCom);
                        }else if (getMyMember().getAdminType() == 20){

                            setViewVisible(R.id.rlGroupManager);
                            setViewVisible(R.id.rlGroupCode);
                            setViewGone(R.id.ll_vip_del);


                            setViewVisible(R.id.rlOut);
                            setViewVisible(R.id.rlAddCom);
                        }else {
                            setViewGone(R.id.rlGroupManager);
                            setViewGone(R.id.rlGroupCode);
                            setViewGone(R.id.ll_vip_del);
                            setViewGone(R.id.rlGroupHeader);
                            setViewVisible(R.id.rlOut);
                            setViewGone(R.id.rlAddCom);
                        }
                    }
                    break;
                case 2:
                    // Without a user row only these three rows are hidden; all others keep their
                    // current visibility.
                    setViewGone(R.id.rlGroupManager);
                    setViewGone(R.id.rlGroupHeader);
                    setViewGone(R.id.ll_vip_del);
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // 重置计数，使成员列表下次变化时重新处理
        loadCount = 0;
        Log.i("TAass", "onPause");
    }

    @Override
    protected void updateUIText() {

    }
    /**
     * Accessors for the helper classes in this package: MemberListObserver reads and increments
     * loadCount, and MemberMergeTask rebuilds memberList and limitedMembers and sets myMember.
     */
    void setMyMember(GroupMemberVo info){
        this.myMember = info;
    }

    GroupMemberVo getMyMember(){
        return this.myMember ;
    }

    int getLoadCount(){
        return this.loadCount;
    }

    void setLoadCount(int count){
        this.loadCount = count;
    }

    List<GroupMemberVo> getMemberList(){
        return this.memberList;
    }

    List<GroupMemberVo> getLimitedMembers(){
        return this.limitedMembers;
    }

    void setLimitedMembers(List<GroupMemberVo> members){
        this.limitedMembers = members;
    }

    int getMemberLimit(){
        return this.memberLimit;
    }

    TextView getMoreNumberView(){
        return this.moreNumberView;
    }

    GroupDetailsAp getAdapter(){
        return this.adapter;
    }

    /**
     * Reads the pin state from preferences keyed by groupId as a string.
     */
    private void refreshTopSwitch() {
        topSwitch.setChecked(PreferencesToolkits.isConversationTop(this, groupId+""));
    }

    private void refreshMuteSwitch() {
        boolean isChecked = PreferencesToolkits.isGroupMuted(this, String.valueOf(groupId));
        muteSwitch.setChecked(!isChecked);
    }

    /**
     * Built once on first use and then reused; ok closes it and routes to the VIP privilege page,
     * and cancel does nothing.
     */
    CommPreBtnPop vipPop;
    private void showVipPopup(){
        if(vipPop == null){
            vipPop = new CommPreBtnPop(this);
            vipPop.setTitle(getString(R.string.vip_open));
            vipPop.setOnUpdateListener(new CommPreBtnPop.OnLoadListener() {
                @Override
                public void ok() {
                    vipPop.dismiss();
                    RouteNavigator.getInstance().build("/go_wet_mvvm/VipPrivilegeActivity").navigation();

                }

                @Override
                public void cancel() {

                }
            });
            vipPop.setConfig(getString(R.string.vip_open_ok));
        }
        vipPop.openPopWindow(Gravity.CENTER);
    }

    /**
     * Clears the group's history on the server. Only success runs the local clear; connection
     * errors are silent, and data errors show the server's message. The request is added to the
     * activity's composite disposable.
     */
    private void clearGroupOnServer() {
        HttpMethods.Companion.getInstance().delClearGroup(groupId,new HttpObserver<>(new HttpListener<ClearMessage>() {
            @Override
            public void onSuccess(ClearMessage result, String msg) {

                clearLocalChatRecords();
            }

            @Override
            public void connectError(Throwable e) {

            }

            @Override
            public void dataError(int errCode,String msg) {

                ToastUtils.showShort(msg);
            }
        },getCompositeDisposable()));
    }
}
