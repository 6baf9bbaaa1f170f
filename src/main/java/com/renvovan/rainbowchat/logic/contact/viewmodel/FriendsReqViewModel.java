/*
 * Keeps the unread friend-request count as LiveData for the UI. Construction registers an observer
 * on the application-wide friend-request provider, and each change it reports is posted to the
 * LiveData. reloadUnreadCountData posts the provider's current count on demand, for example when
 * the screen first appears. onCleared unregisters the observer, so the provider stops referencing
 * this model once its owner is gone.
 */
package com.renvovan.rainbowchat.logic.contact.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renvovan.rainbowchat.MyApplication;

import java.util.Observable;
import java.util.Observer;

public class FriendsReqViewModel extends ViewModel {

    private static final String TAG = FriendsReqViewModel.class.getSimpleName();

    /** 好友请求的 MutableLiveData<未读数量> */
    private MutableLiveData<Integer> unreadCountLiveData = null;
    /** 好友请求未读数变动的观察者，用于把变动传递给 ui层 */
    private Observer unreadChangedObserver = null;

    public FriendsReqViewModel(){
        super();
        initLiveData();
    }


    /**
     * 初始化数据刷新监听器及它所观察的可观察的数据对象.
     */
    private void initLiveData() {
        Log.i(TAG, "@@@@5【FriendsReqModel】initLiveData被调用了！");
        // 数据观察者初始化及监听注册

        // 初始化好友请求的 MutableLiveData<未读数量>
        if (unreadCountLiveData == null)
            unreadCountLiveData = new MutableLiveData<>();

        // The null checks keep a repeated init from registering a second observer on the provider.
        if (unreadChangedObserver == null) {
            // -------------- 以下是观察者模式的使用：注册观察者
            unreadChangedObserver = (o, arg) -> onUnreadCountChanged(o, arg);
            MyApplication.getInstance().getImManager().getFriendsReqProvider().addObserver(unreadChangedObserver);
            Log.i(TAG, "@@@@5【FriendsReqModel】initLiveData中" +
                    ".addUnreadChangedObserver(this.unreadCountChangedObserver)！");
        }
    }


    /**
     * 好友请求总数有变动时自动通知到本方法来执行更新处理.
     *
     * @param observable
     * @param arg 最新的未读数量，为null时按0处理
     */
    private void onUnreadCountChanged(Observable observable, Object arg) {
        int unreadCount = 0;
        // A null arg counts as 0, and an arg that is not an Integer would fail the cast.
        if(arg != null)
            unreadCount = ((Integer)arg).intValue();

        // postValue may be called from any thread and delivers on the main thread. Several posts
        // made before delivery collapse to the last value.
        Log.i(TAG, "@@@@5【FriendsReqModel】好友请求数有变动（unreadCount="+unreadCount+"），"
                + "马上通过postValue通知ui！");
        // 通知数据变动给ui层
        this.unreadCountLiveData.postValue(unreadCount);//自动在ui线程中被通知
    }

    /**
     * 看下全局的好友请求数据临时缓存数据结构中，还有哪些未读的好友请求而后给出其数量.
     *
     * @return 全局的好友请求数据临时缓存数据结构中还剩下的未读的好友请求的数量
     */
    public int getUnreadCount() {
        return MyApplication.getInstance().getImManager().getFriendsReqProvider().get();
    }

    public MutableLiveData<Integer> getUnreadCountLiveData() {
        return unreadCountLiveData;
    }


    /**
     * 获取好友请求数据并设置给 LiveData 的 UnreadCountLiveData。
     */
    public void reloadUnreadCountData() {
        Log.i(TAG, "@@@@【FriendsReqViewModel】reloadUnreadCountData正在被调用。。。。");
        // 并通知到ui层的MutableLiveData<>，以便ui层对应的MutableLiveData<>能持有在第一次请求数据的数据
        int unReadCount = getUnreadCount();
        // The constructor always creates the LiveData, so this check only matters if that ever
        // changes.
        if (unreadCountLiveData != null) {
            unreadCountLiveData.postValue(unReadCount);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Log.i(TAG, "@@@@5【FriendsReqModel】onCleared被调用了！");
        // Removal passes the same observer instance that was added, so the provider can match and
        // drop it.
        if (unreadChangedObserver != null) {
            MyApplication.getInstance().getImManager().getFriendsReqProvider().removeObserver(unreadChangedObserver);
        }
    }
}
