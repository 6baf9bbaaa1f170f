/*
 * Feeds the friend list screen two LiveData streams: the full ContactInfo list, and a change
 * signal carrying a presence payload or a roster change description. Construction registers a
 * presence observer and a roster observer on application-wide sources. An added roster entry
 * triggers a full reload through reloadFriendsData, while other roster changes and presence events
 * are only forwarded on the change signal. reloadFriendsData uses a counter to drop requests while
 * one is pending, and onCleared unregisters both observers.
 */
package com.renvovan.rainbowchat.logic.contact.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selsatec.android.ArrayListObservable;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

import app.chat.PresenceObserver;

import net.x52im.mobileimsdk.android.utils.g_2;

import contactlist.ContactInfo;

public class FriendsViewModel extends ViewModel {

    private static final String TAG = FriendsViewModel.class.getSimpleName();

    /** 数据列表的 MutableLiveData<List<T>>，像Adapter那样需定义为泛型：MutableLiveData<List<T>> */
    private MutableLiveData<List<ContactInfo>> contactListLiveData = null;
    /** 好友上下线及列表数据变动时通知ui层的数据 */
    private MutableLiveData<Object> dataLiveData = null;
    /** 好友在线离线状态的观察者，用于把状态变动传递给 ui层 */
    private Observer liveStatusObserver = null;
    /** 数据列表的观察者，用于把列表数据变动传递给 ui层 */
    private Observer rosterObserver = null;
    /** 防重入运行标识量：保证数据加载不会重入运行. */
    private final AtomicInteger reloadCounter = new AtomicInteger(0);



    public FriendsViewModel(){
        super();
        initLiveData();
    }


    /**
     * 初始化数据刷新监听器及它所观察的可观察的数据对象.
     */
    private void initLiveData() {
        Log.i(TAG, "@@@@【FriendsViewModel】initLiveData被调用了！");
        // 数据观察者初始化及监听注册

        // 初始化数据列表的 MutableLiveData<List<T>>
        if (contactListLiveData == null)
            contactListLiveData = new MutableLiveData<>();

        if (dataLiveData == null) {
            dataLiveData = new MutableLiveData<>();
        }

        if (liveStatusObserver == null) {
            // Both callbacks forward the event's data string unchanged to the change signal. The
            // uid is only logged.
            liveStatusObserver = new PresenceObserver() {

                @Override
                protected void onOnline(String user_uid, String data) {
                    Log.i(TAG, "@@@@【FriendsViewModel】" + user_uid + "上线了->，"
                            + "马上通过postValue通知ui！");
                    // 通知数据变动给ui层
                    dataLiveData.postValue(data);
                }

                @Override
                protected void onOffline(String user_uid, String data) {
                    Log.i(TAG, "@@@@【FriendsViewModel】" + user_uid + "下线了<-，"
                            + "马上通过postValue通知ui！");
                    // 通知数据变动给ui层
                    dataLiveData.postValue(data);
                }
            };
            // 再注册监听器
            RosterElementEntity.addLiveStatusChangeObs(liveStatusObserver);
            Log.i(TAG, "@@@@【FriendsViewModel】initLiveData中.setLiveStatusChangeObs(this.friendsLiveStatusChangeObs)！");
        }

        if (rosterObserver == null) {
            // Registered on the roster observable fetched with the same arguments that
            // reloadContact reads from and onCleared removes from.
            rosterObserver = (observable,arg) -> onRosterDataChanged(observable, arg);
            // 再注册监听器
            MyApplication.getInstance().getImManager().getFriendsListProvider().getRosterData(null, false).addObserver(rosterObserver);
            Log.i(TAG, "@@@@【FriendsViewModel】initLiveData中..getRosterData().addObserver(this.listDatasObserver)！");
        }
    }

    /**
     * 全局数据模型中数据发送改动时自动通知到本方法来执行更新处理。
     * 新增数据时重新加载整个列表，其它改动则直接通知ui层。
     *
     * @param observable
     * @param arg 改动信息，可能为null
     */
    private void onRosterDataChanged(Observable observable, Object arg) {
        ArrayListObservable.UpdateDataToObserver changedObject = null;
        if(arg != null){
            changedObject = ((ArrayListObservable.UpdateDataToObserver) arg);
            // An add rebuilds the whole list, and the method returns without posting a change
            // signal. Every other update type falls through to post the change object.
            if(changedObject.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.add){
                Log.i(TAG, "@@@@【FriendsViewModel】全局数据模型中已add了一条数据，马上reloadFriendsData(..)！");
                reloadFriendsData();
                return;
            }
        }
        // Reached for updates other than add and for a null arg, in which case null is posted.
        Log.i(TAG, "@@@@【FriendsViewModel】全局数据模型中数据已发生改动，马上通过postValue通知ui层！");
        // 通知数据变动给ui层
        dataLiveData.postValue(changedObject);
    }


    /**
     * 从全局数据模型中重新加载好友列表数据。
     */
    private void reloadContact() {
        // The counter is lowered before the roster is read, which reopens reloadFriendsData. A
        // change arriving during this read therefore queues a fresh reload instead of being
        // dropped.
        long s = System.currentTimeMillis();
        // 先将"正在重载数据"标识变量减1而后再执行重载动作
        reloadCounter.decrementAndGet();
        // 从全局数据中获取列表数据（这里表现为用户的应用内的好友列表数据）
        ArrayList<RosterElementEntity> rosterData = MyApplication.getInstance().getImManager().getFriendsListProvider()
                .getRosterData(null, false).getDataList();
        // 重新加载数据到LiveData的并通知到ui层，以便ui层对应的LiveData<>能持有在第一次请求的数据
        if (contactListLiveData != null) {
            // The roster entries are converted to ContactInfo items and posted as the list
            // LiveData's new value, replacing the previous one.
            contactListLiveData.postValue(ContactInfo.toContactInfos(rosterData));
            Log.i(TAG, "@@@@【FriendsViewModel】reloadContact完成，耗时："+(System.currentTimeMillis()-s)+"ms");
        }
    }


    public MutableLiveData<Object> getDataChangedLiveData() {
        return dataLiveData;
    }

    public MutableLiveData<List<ContactInfo>> getFriendsLiveData(){
        return contactListLiveData;
    }

    public void reloadFriendsData()
    {
        Log.i(TAG, "@@@@【FriendsViewModel】reloadFriendsData正在被调用。。。。");
        // While a reload is queued, further calls return at once. For example, three adds arriving
        // before the queued reload starts lead to a single reload.
        if (reloadCounter.get() > 0) {
            return;
        }
        reloadCounter.incrementAndGet();
        g_2.h(() -> { reloadContact(); });
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        Log.i(TAG, "@@@@【FriendsViewModel】onCleared被调用了！");
        // Both observers sit on application-wide sources that would otherwise keep referencing and
        // calling this model after its owner is gone.
        RosterElementEntity.removeLiveStatusChangeObs(liveStatusObserver);
        if (rosterObserver != null) {
            MyApplication.getInstance().getImManager().getFriendsListProvider()
                    .getRosterData(null, false).deleteObserver(rosterObserver);
        }
    }
}
