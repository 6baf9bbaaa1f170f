/*
 * Holds the user's group list for the UI in a LiveData and keeps it in step with the global group
 * list that the IM manager's groups provider exposes. The constructor creates the LiveData and
 * registers an Observer on that global list, and each change it reports is re-read and pushed with
 * postValue. loadGroupsData also hands a one-off read of the same list to g_2.h, guarded by an
 * AtomicInteger so that further calls are skipped while a read is queued. onCleared removes the
 * observer again.
 */
package com.renvovan.rainbowchat.logic.sns_group.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

import net.x52im.mobileimsdk.android.utils.g_2;

/**
 * 我的群聊列表的ViewModel。
 * 当前主要用于存储从全局数据模型中拿出来的群聊列表数据。
 *
 * @see com.renvovan.rainbowchat.logic.sns_group.viewmodel.JoinGroupViewModel
 */
public class GroupsViewModel extends ViewModel
{
	/** 本类的log tag */
	private static final String logTag = "GroupsViewModel";

    /** 我的群聊列表数据的MutableLiveData，不建议直接使用本变量而使用{@link #getGroupsLiveData()} */
    private MutableLiveData<List<GroupEntity>> groupsLiveData = null;

    /** 全局数据模型中的群聊列表数据发生变动时的观察者 */
    private Observer groupsObserver = null;

    /** 用于防止多次加载的标志位（0代表未在加载，之大于0代表正在加载） */
    private final AtomicInteger loadingCount = new AtomicInteger(0);


    /**
     * 构造函数。
     */
    public GroupsViewModel()
    {
        // LiveData初始化
        this.initLiveData();
    }

    /************************************* 数据逻辑同步相关的方法区域 开始 */
    /**
     * 初始化LiveData，并注册全局群聊列表数据变动时的监听。
     */
    private void initLiveData()
    {
        Log.i(logTag, "@@@@2【"+logTag+"】initLiveData被调用了！");
        // Only the constructor calls this, so the field is still null here and the LiveData is
        // created exactly once, before any UI can observe it.
        if(groupsLiveData == null) {
            groupsLiveData = new MutableLiveData<List<GroupEntity>>();// 初次时先创建
        }

        // 监听全局数据模型中的数据被更新时的Observer（即：数据同步意图）
        groupsObserver = (o, arg) -> this.onGroupsChanged(o, arg);
        // 注册群聊列表数据改变时的同步通知监听器对象
        MyApplication.getInstance().getImManager().getGroupsProvider().getGroupsListData(null, false).addObserver(groupsObserver);

        Log.i(logTag, "@@@@2【"+logTag+"】initLiveData中..getGroupsListData().addObserver(this.listDatasObserver)！");
    }

    /**
     * 当全局数据模型中的群聊列表数据变更时，本方法将被调用。
     */
    private void onGroupsChanged(Observable o, Object arg)
    {
        // The Observable and argument are ignored; the list is fetched again from the provider.
        // postValue can be called from any thread and delivers on the main thread, and if several
        // changes arrive before it runs, only the last list reaches observers.
        Log.i(logTag, "@@@@2【" + logTag + "】全局数据模型中数据已发生改动，马上通过postValue通知ui层！");
        // the global list itself, which the list screen shows: a change while the screen's first load is on its way must not leave it without the list
        groupsLiveData.postValue(MyApplication.getInstance().getImManager().getGroupsProvider().getGroupsListData(null, false).getDataList());
    }
    /************************************* 数据逻辑同步相关的方法区域 结束 */

    /**
     * 在子线程中从全局数据模型中取出群聊列表数据，并通知ui层。
     */
    private void fetchGroupsInBackground()
    {
        long start = System.currentTimeMillis();

        // 先去掉标志位，方便下次刷新
        loadingCount.decrementAndGet();

        // The guard was lowered before this read, so a loadGroupsData call arriving now can queue
        // another read; each read posts whatever the provider holds at that moment.
        ArrayList<GroupEntity> groupsList = MyApplication.getInstance().getImManager().getGroupsProvider().getGroupsListData(null, false).getDataList();

        // 数据通知ui层，由于是非主线程中操作，所以使用postValue
        if(groupsLiveData != null)
        {
            // groupsLiveData is assigned only in initLiveData during construction, so the null
            // check above does not skip this post.
            groupsLiveData.postValue(groupsList);

            Log.i(logTag, "@@@@2【"+logTag+"】loadGroupsData完成，耗时："+(System.currentTimeMillis()-start)+"ms");
        }
    }

    /**
     * 获得我的群聊列表数据的底层MutableLiveData。
     *
     * @return MutableLiveData底层数据结构
     */
    public MutableLiveData<List<GroupEntity>> getGroupsLiveData() {
        // Observers receive both explicit loads and every change pushed by the provider observer;
        // the value stays null until the first post.
        return groupsLiveData;
    }

    /**
     * 异步加载「我的群聊列表」数据。
     */
    public void loadGroupsData()
    {
        Log.i(logTag, "@@@@2【"+logTag+"】loadGroupsData。。。。");

        // A count above zero means a read is queued but its worker has not started yet, because
        // the worker lowers the count as its first step; such calls return without doing anything.
        if(loadingCount.get() > 0)
            return;

        loadingCount.incrementAndGet();
        // 丢子线程中
        g_2.h(() -> this.fetchGroupsInBackground());
    }

    /**
     * @see ViewModel#onCleared()
     */
    @Override
    protected void onCleared()
    {
        super.onCleared();

        Log.i(logTag, "@@@@2【"+logTag+"】onCleared被调用了！");

        // 为了避免内存泄露的可能性，将数据源的observer解除掉
        if(groupsObserver != null) {
            // Removes the Observer instance kept in initLiveData. The lambda captures this
            // ViewModel, so while it is registered the java.util.Observable holding it keeps the
            // ViewModel reachable.
            MyApplication.getInstance().getImManager().getGroupsProvider().getGroupsListData(null, false).deleteObserver(groupsObserver);
        }
    }
}
