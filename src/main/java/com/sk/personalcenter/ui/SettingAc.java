/*
 * The settings screen sends each tapped row to a popup, another activity or a route path, and runs
 * three longer jobs: clearing cached files, deleting chat history and logging out. Cache clearing
 * uses an AsyncTask that counts the files under the app directory, deletes them on a background
 * thread behind a cancellable progress dialog, then measures the directory size again. Chat
 * history deletion passes through the handler: the confirm popup sends message 1, and the handler
 * removes each alarm entry and later posts a reload event. Logout looks up the newest message for
 * the local user and, when it has a parent fingerprint, calls getNewpfGroup first. Every branch
 * ends in logout2, which clears session state only on server success.
 */
package com.sk.personalcenter.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.lib.mvp.IView;
import com.common.lib.network.CodeApi;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.bean.EventUnreadMessageNum;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.pop.BottomBasePop;
import com.im.lib.im.utils.StringUtil;
import com.sk.baselib.pop.CommPreBtnPop;
import com.sk.personalcenter.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingNewActivity;
import com.renvovan.rainbowchat.utils.NotificationHelper;

import mvp.contract.SettingsPresenter;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;

import util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import app.chat.storage.GroupMessageTable;
import app.alarm.AlarmCenter;
import alarm.AlarmDto;
import router.RouteNavigator;
import com.lxj.xpopup.interfaces.OnSelectListener;
import files.FileUtil;
import com.lxj.xpopup.XPopup;

public class SettingAc extends BaseActivity<SettingsPresenter> implements IView {

    /**
     * Shows the formatted size of the app directory; set in onCreated and refreshed after cache
     * clearing.
     */
    private TextView cacheSizeText;
    /**
     * Created on first use and reused, so its title, listener and config are set only once.
     */
    private CommPreBtnPop vipPop;


    @Override
    protected SettingsPresenter onCreatePresenter() {
        return null;
    }


    /**
     * The table is opened before the lookup. Any exception on the way, including from opening it,
     * is printed and still leads to logout2, as do a missing local user and a message without a
     * parent fingerprint.
     */
    private void checkMessageThenLogout() {
        try {
            GroupMessageTable db = GroupMessageTable.getInstance(SettingAc.this);
            db.ensureOpen();
            RosterElementEntity mUser = MyApplication.from(SettingAc.this).getImManager().getLocalUserInfo();
            if (mUser != null) {
                // Fully qualified because android.os.Message is imported for the handler.
                com.renvovan.rainbowchat.logic.chat_root.model.Message message = db.loadLatestMessage(mUser.getUser_uid());
                if (message != null && message.getFingerPrintOfParent() != null) {
                    fetchPfGroup(message.getFingerPrintOfParent());
                } else {
                    logout2();
                }
            } else {
                logout2();
            }
        } catch (Exception e) {
            e.printStackTrace();
            logout2();
        }
    }

    private void logout2() {
        // Only onSuccess clears state; connectError and dataError return without doing anything,
        // so the user stays on this screen.
        HttpMethods.Companion.getInstance().loginOut(new HttpObserver<>(new HttpListener<Object>() {
            @Override
            public void onSuccess(Object data, String successMsg) {
                DataManager.Companion.getInstance().logout();
                NotificationHelper.cancelAllNotifications(context);
                // The local user is cleared and the connection dropped before activities are
                // finished; the IM manager is released only after that, and then the login screen
                // is started.
                MyApplication.from(SettingAc.this).getImManager().setLocalUserInfo(null);
                MyApplication.from(SettingAc.this.context).getImManager().disconnect();
                finishAllActivity();
                MyApplication.from(SettingAc.this.context).getImManager().release();
                startActivity(new Intent(SettingAc.this, LoginAc.class));
            }

            @Override
            public void connectError(Throwable t) {

            }

            @Override
            public void dataError(int errCode, String message) {

            }
        }, new CompositeDisposable()));
    }

    private void showVipPop() {
        if (vipPop == null) {
            vipPop = new CommPreBtnPop(this);
            vipPop.setTitle(getString(R.string.vip_open));
            vipPop.setOnUpdateListener(new CommPreBtnPop.OnLoadListener() {
                @Override
                public void cancel() {

                }

                @Override
                public void ok() {
                    vipPop.dismiss();
                    // Confirming dismisses the prompt and opens the VIP privilege page by route
                    // path.
                    RouteNavigator.getInstance().build("/go_wet_mvvm/VipPrivilegeActivity").navigation();
                }
            });
            vipPop.setConfig(getString(R.string.vip_open_ok));
        }
        vipPop.openPopWindow(Gravity.CENTER);
    }

    /**
     * Reassigned each time a bottom popup is built, so the listeners below dismiss whichever popup
     * was built last.
     */
    BottomBasePop bottomPop;

    private CommPreBtnPop clearCachePop;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_setting;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.send_gMessage_rl) {
            // The select listener switches on these indexes: position 0 is the VIP entry and
            // position 1 the ordinary one.
            String[] stringData = {"VIP群發", "普通群發"};
            int[] vipLevel = {R.mipmap.icon_vip_qf};
            bottomPop = new BottomBasePop(this)
                    .isShowOk(false, getString(R.string.sure))
                    .setStringData(null, stringData, vipLevel)
                    .setOnSelectListener(new OnSelectListener() {
                        @Override
                        public void onSelect(int position, String data) {
                            if (position == 0) {
                                // Only VIP level 20 opens the one-key chat screen; any other level
                                // shows the VIP prompt instead.
                                if (DataManager.Companion.getInstance().getMyInfo().getVipLevel() == 20) {
                                    Intent intent = new Intent(SettingAc.this, FriendChattingNewActivity.class);
                                    intent.putExtra("transmit", true);
                                    intent.putExtra("isOneKey", true);
                                    intent.putExtra("nameTitle", "群發消息");
                                    startActivity(intent);
                                } else {
                                    showVipPop();
                                }
                            } else if (position == 1) {
                                RouteNavigator.getInstance().build("/live/book_member_list_qf")
                                        .withString("nameTitle", getString(R.string.qfxx))
                                        .withBoolean("isOneKey", false)
                                        .navigation();
                            }

                            // Dismissed after any selection, including positions that match
                            // neither branch.
                            bottomPop.dismiss();
                        }
                    })
                    .setOnConfirmListener(new BottomBasePop.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            new XPopup.Builder(this)
                    .autoDismiss(true)
                    .asCustom(bottomPop)
                    .show();
        }
        if (view.getId() == R.id.rl_user_info) {
            //个人资料
            RouteNavigator.getInstance().build("/personalcenter/personalcenter_about").navigation();
        }
        if (view.getId() == R.id.iv_title_left) {
            finish();
        }
        if (view.getId() == R.id.btClear) {  //清空聊天记录
            if (clearCachePop == null) {
                clearCachePop = new CommPreBtnPop(this);
                clearCachePop.setTitle(getString(R.string.qdqkjl));
                clearCachePop.setOnUpdateListener(new CommPreBtnPop.OnLoadListener() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void ok() {
                        // Deletion is sent to the handler rather than run here, so it runs on the
                        // handler's looper after this click returns.
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                        clearCachePop.dismiss();
                    }
                });
            }
            clearCachePop.openPopWindow(Gravity.CENTER);
        }
        if (view.getId() == R.id.change_password_rl) {
            startActivity(new Intent(SettingAc.this, ChangUserPassWordAc.class));
        }
        if (view.getId() == R.id.rl_change_phone) {
            startActivity(new Intent(SettingAc.this, ChangePhoneNumberAc.class));
        }
        if (view.getId() == R.id.clear_cache_rl) {//清理缓存
            // Confirming starts background cache clearing for the app directory.
            bottomPop = new BottomBasePop(this)
                    .isShowOk(true, getString(R.string.sure))
                    .setStringData("所有緩存將會被清除，是否確定清除緩存", null, null)
                    .setOnConfirmListener(new BottomBasePop.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            clearCacheFiles();
                            bottomPop.dismiss();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            new XPopup.Builder(this)
                    .autoDismiss(true)
                    .asCustom(bottomPop)
                    .show();
        }
        if (view.getId() == R.id.exit_btn) {//退出登录
            bottomPop = new BottomBasePop(this)
                    .isShowOk(true, "退出登錄")
                    .setStringData("是否確定退出登錄", null, null)
                    .setOnConfirmListener(new BottomBasePop.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            checkMessageThenLogout();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            new XPopup.Builder(this)
                    .autoDismiss(true)
                    .asCustom(bottomPop)
                    .show();
        }
        if (view.getId() == R.id.privacy_settting_rl) {
            //隐私设置
            startActivity(new Intent(this, PrivacySettingAc.class));
        }
    }


    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        //标题
        setText(R.id.tv_title_center, getString(R.string.mysetting));
        cacheSizeText = (TextView) findViewById(R.id.cache_tv);
        // The initial size is computed synchronously on the main thread while the screen is
        // created.
        long cacheSize = FileUtil.getDirSize(new File(MyApplicationUtils.mAppDir));
        cacheSizeText.setText(FileUtil.formatSize(cacheSize));
        //设置状态栏颜色
        findViewById(R.id.mergerStatus).setBackgroundColor(getResources().getColor(R.color.hd_view_line));
        setViewsOnClickListener(R.id.qfMessage);// 群发消息
        setViewsOnClickListener(R.id.rl_user_info);//个人資料
        setViewsOnClickListener(R.id.iv_title_left);//返回
        setViewsOnClickListener(R.id.btClear);//清空聊天記錄
        setViewsOnClickListener(R.id.privacy_settting_rl);//隱私設置
        setViewsOnClickListener(R.id.clear_cache_rl);//清理缓存
        setViewsOnClickListener(R.id.exit_btn);//退出登入
        setViewsOnClickListener(R.id.rl_change_phone);//更换手机号
        setViewsOnClickListener(R.id.change_password_rl);//更换密码
        setViewsOnClickListener(R.id.send_gMessage_rl);
        setText(R.id.tv_version, getString(R.string.version_name) + MyApplicationUtils.getInstances().getVersionName());
    }

    @Override
    protected void updateUIText() {
        //mine phone number
        Log.e("test", DataManager.Companion.getInstance().getMyInfo().getAreaCode());
        StringBuffer phoneNum = StringUtil.INSTANCE.getAreaCodePhone();
        // An empty string is shown when no telephone is stored; otherwise the area-code formatted
        // number from StringUtil is shown.
        setText(R.id.tv_phone, DataManager.Companion.getInstance().getMyInfo().getTelephone() == null ? "" : phoneNum.toString());
    }

    /**
     * All three outcomes call logout2, so the returned list is not used and a failed request still
     * logs out.
     */
    public void fetchPfGroup(String fp) {
        HttpMethods.Companion.getInstance().getNewpfGroup(fp, new HttpObserver<>(new HttpListener<ArrayList<Integer>>() {
            @Override
            public void onSuccess(@Nullable ArrayList<Integer> data, @Nullable String successMsg) {
                logout2();
            }

            @Override
            public void connectError(@Nullable Throwable t) {
                logout2();
            }

            @Override
            public void dataError(int errCode, @Nullable String message) {
                logout2();
            }
        }, new CompositeDisposable()));
    }


    //生成一個handler來進行接收消息
    private final Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only what == 1, sent by the clear-history confirm, does any work.
            switch (msg.what) {
                case 1:
                    deleteChatHistory();
                    break;
                default:
                    break;     //這裡選擇什麼也不做
            }
        }
    };


    private void clearCacheFiles() {
        String filePath = MyApplicationUtils.mAppDir;
        ClearCacheTask clearCacheTask = new ClearCacheTask(filePath);
        // Passing true makes the task also delete the emptied subdirectories; the top directory
        // itself is never deleted.
        clearCacheTask.execute(true);
    }

    /**
     * The progress type is String, and each update carries the file path and the running count as
     * text.
     */
    private class ClearCacheTask extends AsyncTask<Boolean, String, Integer> {

        private final File targetDir;
        /**
         * Total number of files, counted in onPreExecute. It serves as the dialog maximum, the
         * early-exit check and the success test.
         */
        private int fileCount = 0;

        private ProgressDialog progressDialog;
        /**
         * Set by the dialog's cancel button on the main thread and checked by the deletion loop
         * before each entry.
         */
        private boolean cancelled = false;

        /**
         * Time of the last published progress; starting at 0 means the first deleted file always
         * publishes.
         */
        private long lastUpdateTime = 0L;

        public ClearCacheTask(String filePath) {
            targetDir = new File(filePath);
        }

        /**
         * The count is threaded through the recursion: each call starts from the caller's count
         * and returns it plus the files it removed. For example, with a.txt at the root and sub
         * holding b.txt and c.txt, a.txt takes the count to 1, the call for sub starts at 1 and
         * returns 3, and the top call returns 3. On cancellation it returns the count reached so
         * far.
         */
        private int deleteFilesRecursively(File dir, boolean isTop, boolean removeTopDir, int deleteCount) {
            if (dir == null || !dir.exists() || !dir.isDirectory()) {
                return 0;
            }
            File[] files = dir.listFiles();

            for (File file : files) {
                if (cancelled) {
                    return deleteCount;
                }
                if (file.isFile()) {
                    file.delete();
                    deleteCount += 1;
                    long currentTime = System.currentTimeMillis();
                    // Progress is published at most once per 200 ms, so with many small files the
                    // dialog jumps past some counts.
                    if(currentTime - lastUpdateTime > 200L) {
                        lastUpdateTime = currentTime;
                        publishProgress(file.getAbsolutePath(), String.valueOf(deleteCount));
                    }
                } else {
                    deleteCount = deleteFilesRecursively(file, false, removeTopDir, deleteCount);
                    // The subdirectory is deleted only after its contents, since File.delete does
                    // nothing to a non-empty directory.
                    if (removeTopDir) {
                        file.delete();
                    }
                }
            }

            return deleteCount;
        }

        @Override
        protected Integer doInBackground(Boolean... params) {
            // fileCount was already set by onPreExecute on the main thread; when it is 0 the walk
            // is skipped and 0 is returned.
            if (fileCount == 0) {
                return 0;
            }
            boolean removeTopDir = params[0];

            return deleteFilesRecursively(targetDir, true, removeTopDir, 0);
        }

        @Override
        protected void onPostExecute(Integer successCount) {
            super.onPostExecute(successCount);
            progressDialog.dismiss();
            

            // The toast needs no cancellation and a deleted count equal to the earlier total. For
            // example, if 120 files are counted and cancel is pressed after 50, there is no toast,
            // but the size label is still refreshed below.
            if (!cancelled && successCount == fileCount) {  //全部删除完毕
                ToastUtil.show(SettingAc.this.getContext(),getString(R.string.qcwc));
            }

            long cacheSize = FileUtil.getDirSize(targetDir);
            cacheSizeText.setText(FileUtil.formatSize(cacheSize));
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // The second value is the running count as decimal text.
            int progressValue = Integer.parseInt(values[1]);
            progressDialog.setProgress(progressValue);
        }

        @Override
        protected void onPreExecute() {

            // Counting runs on the main thread before the background work starts, so the dialog
            // maximum is known up front.
            fileCount = FileUtil.countFiles(targetDir);

            progressDialog = new ProgressDialog(SettingAc.this.getContext());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(false);
            // The back key does not close the dialog; its negative button is the only way to stop
            // deletion early.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.deleteing));
            progressDialog.setMax(fileCount);
            progressDialog.setProgress(0);
            progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, SettingAc.this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelled = true;
                }
            });
            progressDialog.show();
        }
    }

    /**
     * Removes every alarm entry from history one at a time; an exception on one entry is printed
     * and the loop continues.
     */
    private void deleteChatHistory() {
        ArrayList<AlarmDto> alarmsList = MyApplication.getInstance().getImManager().getAlarmsProvider().getAlarmsData().getDataList();
        MyApplication.getInstance().getImManager().getAlarmsProvider();
        for (int i = 0; i < alarmsList.size(); i++) {
            AlarmDto alarm = alarmsList.get(i);
            try {
                AlarmCenter.removeAlarmFromHistory(this, alarm.getAlarmType(), alarm.getDataId());
                // A zero unread count is posted once for each entry removed.
                EventBus.getDefault().post(new EventUnreadMessageNum(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The reload event is posted one second after the loop ends, through a new Handler on the
        // current thread's looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                EventBus.getDefault().post(CodeApi.ALARMSLOAD);
            }
        }, 1000);
    }
}
