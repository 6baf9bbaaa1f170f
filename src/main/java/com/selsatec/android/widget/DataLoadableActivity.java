/*
 * Runs one background data request when the activity is created, unless auto-load was switched
 * off, and passes the outcome to subclass hooks. onCreate sets up the immersion bar and then calls
 * loadData, which goes through executeLoad to a DataLoadTask. That task calls requestData off the
 * main thread, then sends a failed DataFromServer to onLoadError and any other result to
 * onDataReceived.
 */
package com.selsatec.android.widget;

import android.os.Bundle;

import com.selsatec.framework.dto.DataFromServer;
import com.gyf.immersionbar.ImmersionBar;

import task.FileCopyTask;

public abstract class DataLoadableActivity extends ActivityRoot{

    private boolean autoLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .statusBarDarkFont(true)
            .init();

        // autoLoad is read here, so setAutoLoad(false) only has an effect if it is called before
        // this point.
        if(this.isAutoLoad()){
            this.loadData();
        }
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public  void executeLoad(boolean showProgress, String... params){
        // A new task is built on each call, so every load runs its own request.
        DataLoadTask dataLoadTask = new DataLoadTask(showProgress);
        dataLoadTask.execute(params);
    }

    public  void loadData(String... params){
        this.executeLoad(true, params);
    }

    protected abstract DataFromServer requestData(String... params);

    protected abstract void onDataReceived(Object value);

    /**
     * By default a failed load closes the activity.
     */
    protected void onLoadError(Object value) {
        //这里写默认的处理 这里我默认关闭当前Activity 当然也可以自己的需求自己修改
        finish();
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    private class DataLoadTask extends FileCopyTask<String, Integer, DataFromServer>{


        public DataLoadTask(boolean showLoading) {
            super(DataLoadableActivity.this);
            this.setShowProgress(showLoading);
        }


        @Override
        protected void onPostExecuteImpl(Object result){

            if(result != null && (result instanceof  DataFromServer)){
                if(!((DataFromServer)result).isSuccess()){ //发生错误并终止流程
                    onLoadError(result);
                    return;
                }
            }

            // This runs for every result, including null, except failed ones, which end in
            // onLoadError above.
            onDataReceived(result);
        }


        @Override
        protected DataFromServer doInBackground(String... strings) {
            return requestData(strings);
        }
    }
}
