/*
 * Backs the join-group screen with three independent request channels: group info, info about the
 * user who shared the group, and the result of a join request. Each channel pairs a
 * MutableLiveData<DataFromServer> with an AtomicInteger guard. The public load or submit method
 * returns early while its guard is above zero; otherwise it raises the guard and hands the private
 * worker to g_2.h. The worker lowers the guard first, calls the matching ChatApi method and posts
 * the returned DataFromServer to its LiveData, where the UI reads it through the getters.
 */
package com.renvovan.rainbowchat.logic.sns_group.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import net.x52im.mobileimsdk.android.utils.g_2;

import app.net.ChatApi;

/**
 * 申请加群界面的ViewModel。
 * 当前主要用于存储申请加群界面的数据：群信息、分享人信息、加群申请的提交结果。
 * 本类中所有http接口的调用，都在子线程中进行。
 */
public class JoinGroupViewModel extends ViewModel
{
	/** 本类的log tag */
	private static final String logTag = "JoinGroupViewModel";

    /** 群信息数据MutableLiveData，不建议直接使用本变量而使用{@link #getGroupInfoLiveData()}  */
    private MutableLiveData<DataFromServer> groupInfoLiveData = null;

    /** 用于防止多次加载的标志位（0代表未在加载，之大于0代表正在加载） */
    private final AtomicInteger groupInfoLoadingCount = new AtomicInteger(0);


    /** 分享人信息数据MutableLiveData，不建议直接使用本变量而使用{@link #getSharedByUserLiveData()}  */
    private MutableLiveData<DataFromServer> sharedByUserLiveData = null;

    /** 用于防止多次加载的标志位（0代表未在加载，之大于0代表正在加载） */
    private final AtomicInteger sharedByUserLoadingCount = new AtomicInteger(0);




    /** 加群申请提交结果的MutableLiveData，不建议直接使用本变量而使用{@link #getSubmitJoinLiveData()}  */
    private MutableLiveData<DataFromServer> submitJoinLiveData = null;

    /** 用于防止多次提交的标志位（0代表未在提交，之大于0代表正在提交） */
    private final AtomicInteger submitJoinCount = new AtomicInteger(0);

    /**
     * 构造函数。
     */
    public JoinGroupViewModel()
    {
        // LiveData初始化
        this.initLiveData();
    }

    /**
     * LiveData的懒初始化处理（为空时才创建）.
     */
    private void initLiveData()
    {
        Log.i(logTag, "@@@@【"+logTag+"】initLiveData被调用了！");
        // Only the constructor calls this, so all three fields are still null and each LiveData is
        // created here exactly once.
        if(groupInfoLiveData == null) {
            groupInfoLiveData = new MutableLiveData<DataFromServer>();// 初次时先创建
        }
        if(sharedByUserLiveData == null) {
            sharedByUserLiveData = new MutableLiveData<DataFromServer>();// 初次时先创建
        }
        if(submitJoinLiveData == null) {
            submitJoinLiveData = new MutableLiveData<DataFromServer>();
        }
    }

    /**
     * 获取群信息。
     *
     * @param targetGid 群id
     */
    private void fetchGroupInfo(String targetGid)
    {
        long start = System.currentTimeMillis();

        // The guard is lowered before the network call, so it only covers the time until this
        // worker starts. A loadGroupInfo call made during the request runs its own query, and both
        // results get posted.
        groupInfoLoadingCount.decrementAndGet();

        // The returned object is posted unchanged; the UI decides from it whether the query
        // succeeded.
        DataFromServer _fromServer = ChatApi.queryGroupInfo(targetGid, null);

        // 通知ui层数据
        if(groupInfoLiveData != null) {

            groupInfoLiveData.postValue(_fromServer);

            Log.i(logTag, "@@@@【"+logTag+"】loadGroupInfo完成，耗时："+(System.currentTimeMillis()-start)+"ms");
        }
    }

    /**
     * Follows the same steps as fetchGroupInfo for the sharer's uid: the guard is lowered,
     * ChatApi.queryUserInfo is called with false and null ahead of the uid, and the result is
     * posted to sharedByUserLiveData.
     */
    private void fetchSharedByUserInfo(String user_uid)
    {
        long start = System.currentTimeMillis();

        sharedByUserLoadingCount.decrementAndGet();

        DataFromServer _fromServer = ChatApi.queryUserInfo(false, null, user_uid);

        // 通知ui层数据
        if(sharedByUserLiveData != null) {
            sharedByUserLiveData.postValue(_fromServer);
            Log.i(logTag, "@@@@【"+logTag+"】loadSharedByUserInfo完成，耗时："+(System.currentTimeMillis()-start)+"ms");
        }
    }

    /**
     * Every call that reaches this method posts exactly one value to submitJoinLiveData: either
     * the join result or, without a local user, a default failure.
     */
    private void submitJoin(String gid, String remark, String shared_by_uid)
    {
        long start = System.currentTimeMillis();

        submitJoinCount.decrementAndGet();

        // 获取当前登录用户的基本信息
        RosterElementEntity loginedUserInfo = MyApplication.getInstance().getImManager().getLocalUserInfo();
        // Without local user info there is no uid or nickname to send, so the request is not made.
        if(loginedUserInfo == null)
        {
            // 通知ui层数据
            if(submitJoinLiveData != null) {
                submitJoinLiveData.postValue(DataFromServer.createDefaultFailed());
            }

            return;
        }

        // varList holds one row per member to add, and here it holds exactly one row of gid, own
        // uid and own nickname. For example, gid "g1" for user "u9" named "Ann" gives
        // [["g1","u9","Ann"]].
        ArrayList<ArrayList> varList = new ArrayList<ArrayList>();
        ArrayList<String> r = new ArrayList<String>();
        r.add(gid); // 群id
        r.add(loginedUserInfo.getUser_uid());// 登录用户自已的uid
        r.add(loginedUserInfo.getNickname()); // 登录用户自已的昵称
        varList.add(r);

        // The first argument is the constant "1"; remark and shared_by_uid come straight from
        // submitJoinGroup.
        DataFromServer _fromServer = ChatApi.joinGroup("1", remark, shared_by_uid, gid, varList);

        // 通知ui层数据
        if(submitJoinLiveData != null) {
            submitJoinLiveData.postValue(_fromServer);

            Log.i(logTag, "@@@@【"+logTag+"】submitJoinGroup完成，耗时："+(System.currentTimeMillis()-start)+"ms");
        }
    }

    /**
     * Observers get the DataFromServer posted by fetchGroupInfo; the value is null until the first
     * post.
     */
    public MutableLiveData<DataFromServer> getGroupInfoLiveData() {
        return groupInfoLiveData;
    }

    public MutableLiveData<DataFromServer> getSubmitJoinLiveData() {
        return submitJoinLiveData;
    }

    public MutableLiveData<DataFromServer> getSharedByUserLiveData()
    {
        return sharedByUserLiveData;
    }

    /**
     * While a query is queued, further calls are dropped even when they carry a different gid, so
     * that second gid is not fetched.
     */
    public void loadGroupInfo(String gid)
    {
        Log.i(logTag, "@@@@【"+logTag+"】loadGroupInfo。。。。");

        if(groupInfoLoadingCount.get() > 0)
            return;

        groupInfoLoadingCount.incrementAndGet();
        // 丢子线程中
        g_2.h(() -> this.fetchGroupInfo(gid));
    }

    /**
     * The same early return applies to the sharer query: a different suid passed while one is
     * queued is ignored.
     */
    public void loadSharedByUserInfo(String suid)
    {
        Log.i(logTag, "@@@@【"+logTag+"】loadSharedByUserInfo。。。。");

        if(sharedByUserLoadingCount.get() > 0)
            return;

        sharedByUserLoadingCount.incrementAndGet();
        // 丢子线程中
        g_2.h(() -> this.fetchSharedByUserInfo(suid));
    }

    /**
     * Repeat calls are dropped only until the worker starts. Once it begins, the guard is back at
     * zero, and a repeated submit sends another join request.
     */
    public void submitJoinGroup(String gid, String remark, String shared_by_uid)
    {
        Log.i(logTag, "@@@@【"+logTag+"】submitJoinGroup。。。。");

        if(submitJoinCount.get() > 0)
            return;

        submitJoinCount.incrementAndGet();
        // 丢子线程中
        g_2.h(() -> this.submitJoin(gid, remark, shared_by_uid));
    }
}
