/*
 * Manages one reusable progress dialog and sends a DataFromServer result to success or failure
 * hooks. When autoLoad is set, onCreate calls loadData. loadData only shows the dialog with the
 * default loading text and makes no request, so subclasses must supply the data and pass it to
 * handleResult. handleResult dismisses the dialog in both cases and picks the hook from
 * isResultValid.
 */
package com.selsatec.android.widget;

import android.os.Bundle;
import android.util.Log;

import com.selsatec.framework.dto.DataFromServer;
import com.im.lib.im.R;

import util.ServerResultChecker;

public abstract class DataLoadableActivity2 extends ActivityRoot {


    private static final  String TAG = "DataLoadableActivity2";

    protected AProgressDialog progressDialog = null;
    private boolean autoLoad = true;

    protected void showLoadingIf(boolean showProgress, String loadingMessage){
        if(showProgress){
            this.showProgress(loadingMessage);
        }
    }

    protected void handleResult(DataFromServer result){
        // A result is valid only if it is non-null and ServerResultChecker accepts it.
        if(this.isResultValid(result)){
            System.out.println("--成功");
            this.dismissProgress();
            // The default onSuccessValue casts the return value to String, so a non-String value
            // throws ClassCastException unless a subclass overrides it.
            onSuccessValue(result.getReturnValue());
        }else{
            System.out.println("--失败");
            this.dismissProgress();
            // A null result reaches onFailure as null. onFailure does nothing by default.
            onFailure(result == null ? null : result.getReturnValue());
        }
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    protected void onSuccessValue(Object returnValue){
        onMessage((String)returnValue);
    }
    //传递过来是msg
    protected abstract void onMessage(String msg);
    protected void onFailure(Object returnValue){
    }


    public void showProgress(String loadingMessage){
        // One dialog is created and reused. Later calls change its text and show it again, and a
        // null message falls back to the general loading text.
        if(progressDialog == null) {
            // createProgressDialog also shows the dialog. If it returns null, the next call tries
            // to create it again.
            progressDialog = createProgressDialog(loadingMessage);
        }else{
            progressDialog.setMessage(loadingMessage == null ?  this.getStringRes(R.string.general_data_loading) : loadingMessage);
            progressDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if(this.isAutoLoad()){
            this.loadData();
        }
    }

    protected boolean isResultValid(DataFromServer result) {
        return result != null && ServerResultChecker.checkResult(result, this);
    }

    protected AProgressDialog createProgressDialog(String loadingMessage){
        try {
            AProgressDialog progressDialog = new AProgressDialog(this, loadingMessage == null
                ? this.getStringRes(R.string.general_data_loading) : loadingMessage);
            progressDialog.show();
            return progressDialog;
        } catch (Exception e) {
            // If construction or show fails, progressDialog stays null and dismissProgress does
            // nothing.
            Log.w(TAG, e.getMessage(), e);
        }
        return null;
    }


    public void dismissProgress(){
        if(this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public  void loadData(){
        // A null message makes the dialog use the general loading text.
        this.showLoadingState(true, null);
    }

    public void showLoadingState(boolean showProgress, String loadingMessage){
        this.showLoadingIf(showProgress, loadingMessage);
    }
}
