/*
 * Lets the user rename themselves. The field is prefilled with the stored nickname, and a counter
 * shows its length against 13. The confirm button sends the blank-stripped text through
 * NicknamePresenter. When the presenter calls onAuthorized, the new name is saved into the local
 * profile, the friend table is updated on a worker thread, and the screen closes.
 */
package com.sk.personalcenter.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.dao.FriendDao;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.utils.StringUtil;
import com.sk.baselib.MergerStatus;
import com.sk.personalcenter.R;

import mvp.contract.AuthorizationView;
import mvp.contract.ReplyPresenter;

import app.presenter.NicknamePresenter;

/**
 * @Description: 设置昵称页面
 */
public class ChangeNameAc extends BaseActivity<ReplyPresenter> implements AuthorizationView {

    /**
     * Shows "length/13" for the name field and is kept current by the watcher added in onCreated;
     * for "Alice" it reads "5/13".
     */
    private TextView lengthCounterView;
    private TextView rightTitleView;
    private EditText nameInput;
    private MergerStatus mergerStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_change_name;
    }

    @Override
    protected ReplyPresenter onCreatePresenter() {
        return new NicknamePresenter(this);
    }

    /**
     * The back arrow only closes the screen, while the right title button must pass both checks
     * below before anything is sent.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
        if (v.getId() == R.id.tv_title_right) {
            // Input that is empty after replaceBlank gets a toast and no request; the same
            // stripped text is what gets compared here, sent below and later saved in
            // onAuthorized.
            if (TextUtils.isEmpty(StringUtil.INSTANCE.replaceBlank(nameInput.getText().toString()))) {
                ToastUtils.showShort(getString(R.string.input_update_nicke_name));
                return;
            }
            //新昵称和当前昵称不能相同
            if (DataManager.Companion.getInstance().getMyInfo().getNickName().equals(StringUtil.INSTANCE.replaceBlank(nameInput.getText().toString()))) {
                return;
            }
            getPresenter().sendReply(StringUtil.INSTANCE.replaceBlank(nameInput.getText().toString()));
        }
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        mergerStatus = (MergerStatus) findViewById(R.id.mergerStatus);
        rightTitleView = (TextView) findViewById(R.id.tv_title_right);
        lengthCounterView = (TextView) findViewById(R.id.tvLength);
        nameInput = (EditText) findViewById(R.id.edName);
        setViewsOnClickListener(R.id.iv_title_left);
        mergerStatus.setBackgroundColor(getResources().getColor(R.color.hd_view_line));
        rightTitleView.setBackground(getResources().getDrawable(R.drawable.btn_bg));
        rightTitleView.setText(R.string.ok);
        rightTitleView.setTextColor(getResources().getColor(R.color.white));
        // Filled before the watcher is attached below, so the counter is set here for the
        // prefilled name.
        nameInput.setText(DataManager.Companion.getInstance().getMyInfo().getNickName());
        lengthCounterView.setText(nameInput.getText().length() + "/13");
        rightTitleView.setOnClickListener(this);
        setText(R.id.tv_title_center, getString(R.string.update_nicke_name));

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lengthCounterView.setText(s.length() + "/13");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void updateUIText() {

    }

    /**
     * Rereads the field instead of keeping a value from the click, so the saved name is whatever
     * the field holds when the callback arrives.
     */
    @Override
    public void onAuthorized() {
        CompleteInfoBean myInfo = DataManager.Companion.getInstance().getMyInfo();
        myInfo.setNickName(StringUtil.INSTANCE.replaceBlank(nameInput.getText().toString()));
        // Saved before the worker starts because the worker reads the nickname back from
        // DataManager; otherwise it would write the old name into the friend table.
        DataManager.Companion.getInstance().saveMyInfo(myInfo);
        //修改数据库好友名字
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                FriendDao friendDao = BCDBManager.getInstance(getContext()).getFriendDao();
                // The member id is parsed with Integer.valueOf, so a non-numeric id throws on the
                // worker thread; the rename runs only when the friend list query returns non-null.
                if (friendDao.getAllFriendListDB(Integer.valueOf(DataManager.Companion.getInstance().getMyInfo().getMemberId())) != null)
                    BCDBManager.getInstance(getContext())
                            .getFriendDao().updateFriendName(DataManager.Companion.getInstance().getMyInfo().getNickName(), DataManager.Companion.getInstance().getMyInfo().getMemberId());
            }
        });
        // The toast and finish happen at once, without waiting for the database update.
        ToastUtils.showShort(getString(R.string.nicke_update_ful));
        finish();
    }
}
