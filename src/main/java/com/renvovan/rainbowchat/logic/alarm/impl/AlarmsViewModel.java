package com.renvovan.rainbowchat.logic.alarm.impl;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selsatec.android.ArrayListObservable;
import com.renvovan.rainbowchat.MyApplication;

import alarm.AlarmDto;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

import net.x52im.mobileimsdk.android.utils.g_2;

/**
 * Bridges java.util.Observer callbacks from the alarms provider and alarm events into LiveData
 * that the UI can observe.
 */
public class AlarmsViewModel extends ViewModel {
    private static final String TAG = AlarmsViewModel.class.getSimpleName();

    // LiveData
    private MutableLiveData<List<AlarmDto>> alarmsLiveData = null;
    private MutableLiveData<Integer> unreadCountLiveData = null;
    private MutableLiveData<AlarmDto> latestAlarmLiveData=null;
    private MutableLiveData<?> refreshLiveData = null;
    /** IM 连接状态变化（登录结果、断线）时发出通知 */
    private MutableLiveData<Object> netConnectionChangeLiveData = null;
    private Observer connectionObserver = null;

    private Observer alarmObserver=null;
    private final AtomicInteger loadingCounter = new AtomicInteger(0);
    private AtomicInteger forLatestAlarmOrderId = new AtomicInteger(0);


    public AlarmsViewModel() {
        super();

        this.initLiveData();
    }

    /**
     * Called from the constructor. The null checks keep any LiveData instance that already exists,
     * so observers attached to it stay valid.
     */
    private void initLiveData() {

        Log.i(TAG, "@@@@3【AlarmsViewModel】initLiveData被调用了！");

        if (alarmsLiveData == null) {
            alarmsLiveData = new MutableLiveData<>();
        }
        if (unreadCountLiveData == null) {
            unreadCountLiveData = new MutableLiveData<>();
        }

        if(latestAlarmLiveData == null) {
            latestAlarmLiveData = new MutableLiveData<>();
        }
        if(refreshLiveData == null) {
            refreshLiveData = new MutableLiveData<>();
        }
        if (netConnectionChangeLiveData == null) {
            netConnectionChangeLiveData = new MutableLiveData<>();
        }
        connectionObserver = (o, arg) -> netConnectionChangeLiveData.postValue(arg);
        if (MyApplication.getInstance().getImManager().getImClient() != null) {
            MyApplication.getInstance().getImManager().getImClient().setConnectionObserver(connectionObserver);
        }

        // The Observer is kept in a field so that onCleared unregisters this exact instance. A
        // fresh method reference would be a different object and would not match.
        alarmObserver=this::onAlarmsChanged;
        // When no provider exists yet, no list-change notifications reach this ViewModel during
        // its lifetime.
        if (MyApplication.getInstance().getImManager().getAlarmsProvider() != null) {
            MyApplication.getInstance().getImManager().getAlarmsProvider().getAlarmsData().addObserver(alarmObserver);
        }
        Observer observer1=this::onLatestAlarm;
        Observer observer2=this::onRefreshSignal;
        if (MyApplication.getInstance().getImManager().getAlarmsProvider() != null) {
            MyApplication.getInstance().getImManager().getAlarmsProvider().setRefreshObserver(observer2);
        }
    }
    /**
     * Posts null instead of a list, so the value carries no data and only marks that the
     * provider's list changed. postValue is usable from whatever thread the provider notifies on.
     */
    private void onAlarmsChanged(Observable observable, Object data){
        Log.e("observable","postValue  ");
        alarmsLiveData.postValue(null);

    }
    /**
     * The event payload must be an AlarmDto; any other type throws ClassCastException here.
     */
    private void onLatestAlarm(Observable observable, Object data){
        latestAlarmLiveData.postValue((AlarmDto)data);
    }
    private void onRefreshSignal(Observable observable, Object data){
        refreshLiveData.postValue(null);
    }
    /**
     * Publishes the provider's unread count with postValue, which is usable off the main thread.
     * Nothing is posted when the manager or the provider is null.
     */
    private void loadUnreadCount() {
        if (MyApplication.getInstance().getImManager() != null) {
            if (MyApplication.getInstance().getImManager().getAlarmsProvider() != null) {
                int alarmCount = MyApplication.getInstance().getImManager().getAlarmsProvider().getUnreadCount();
                Log.i("BaseActivity", " loadAlarmsUnread " + alarmCount);
                this.unreadCountLiveData.postValue(Integer.valueOf(alarmCount));
            }
        }
    }

    public MutableLiveData<List<AlarmDto>> getAlarmsLiveData() {
        return this.alarmsLiveData;
    }

    public MutableLiveData<Integer> getUnreadCountLiveData() {
        return this.unreadCountLiveData;
    }

    public MutableLiveData<Object> getNetConnectionChangeLiveData() {
        return this.netConnectionChangeLiveData;
    }

    public MutableLiveData<?> getRefreshLiveData() {
        return this.refreshLiveData;
    }

    // Actions

    public void loadAlarmsData() {

        Log.i(TAG, "@@@@3【AlarmsViewModel loadAlarmsData 】loadAlarmsData。。。。 ");

        this.alarmsLiveData.postValue(null);
    }

    /**
     * Asks the provider to reload its alarms, then signals observers through loadAlarmsData.
     */
    public void loadAlarmsDataOnce() {

        Log.i(TAG, "@@@@3【AlarmsViewModel】loadAlarmsDataOnce。。。。");

        if (this.loadingCounter.get() > 0) {
            return;
        }

        this.loadingCounter.incrementAndGet();

        long now = System.currentTimeMillis();

        this.loadingCounter.decrementAndGet();

        if (MyApplication.getInstance().getImManager().getAlarmsProvider() != null) {
            MyApplication.getInstance().getImManager().getAlarmsProvider().loadAlarms();
        }

        this.loadAlarmsData();
    }

    public void loadUnreadCountAsync() {
        g_2.h(this::loadUnreadCount);
    }

    /**
     * 当ViewModel被回收时被自动触发
     */
    @Override
    protected void onCleared() {
        super.onCleared();

        Log.i(TAG, "@@@@3【AlarmsViewModel】onCleared被调用了！");

        // Exceptions during teardown are logged, not thrown, so clearing the ViewModel always
        // completes.
        try {
            MyApplication.getInstance().getImManager().getAlarmsProvider().setRefreshObserver(null);
            if (MyApplication.getInstance().getImManager().getImClient() != null) {
                MyApplication.getInstance().getImManager().getImClient().setConnectionObserver(null);
            }
            if (MyApplication.getInstance().getImManager().getAlarmsProvider() != null) {
                ArrayListObservable<AlarmDto> dto=MyApplication.getInstance().getImManager().getAlarmsProvider().getAlarmsData();
                // Removes the instance registered in initLiveData, so the provider no longer
                // refers to this ViewModel.
                if(dto!=null && alarmObserver!=null) {
                    dto.deleteObserver(alarmObserver);
                }
            }
        } catch(Exception e) {
            Log.i(TAG, "【AlarmsViewModel】onCleared_err!！"+ e.getMessage());
        }
    }
}
