/*
 * A screen for editing one friend's remark name. The friend comes from the intent, and the edit
 * box is either pre-filled with the current remark or shows a hint. A counter shows the typed
 * length out of 15. Tapping the right title button sends the friend's memberId and the text to
 * RemarkPresenter. When the presenter calls back onRemarkSuccess, the new remark is written to the
 * local friend table on a work thread, then broadcast, posted on EventBus and shown in a toast,
 * and the screen closes.
 */
package com.sk.addressbook.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.im.lib.im.activity.BaseActivity;
import com.sk.addressbook.R;
import com.sk.baselib.MergerStatus;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.utils.BroadcastHelper;

import util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import contract.RemarkContract;
import contract.RemarkView;

import im.presenter.RemarkPresenter;

public class ChangeReMarkNameAc extends BaseActivity<RemarkContract> implements RemarkView {


    private MergerStatus statusView;
    private EditText nameEdit;
    /**
     * Package-private so that ChangeReMarkNameAc$$ARouter$$Autowired, in the same package, can
     * assign it. onCreated, onClick and onRemarkSuccess all dereference it, so it must be set
     * first.
     */
    FriendVoListDTO friend;
    private TextView lengthView;
    private TextView titleRightView;

    @Override
    protected RemarkContract onCreatePresenter() {
        return new RemarkPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_change_remark_name;
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.tv_title_right) {

            // The raw edit text is sent without a check for emptiness. An empty box therefore
            // sends an empty string, which clears the remark through the presenter.
            getPresenter().setRemark(friend.getMemberId(), nameEdit.getText().toString());
        }
        if (view.getId() == R.id.iv_title_left) {
            finish();
        }
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        statusView = findViewById(R.id.mergerStatus);
        titleRightView = findViewById(R.id.tv_title_right);
        lengthView = findViewById(R.id.tvLength);
        nameEdit = findViewById(R.id.edName);
        statusView.setBackgroundColor(getResources().getColor(R.color.hd_view_line));
        titleRightView.setBackground(getResources().getDrawable(R.drawable.btn_bg));
        titleRightView.setTextColor(getResources().getColor(R.color.white));
        titleRightView.setText(R.string.bc);


        String remarkName = friend.getRemarkName();
        // A null or empty remark leaves the box empty with the qsrbzmc hint; otherwise the
        // existing remark is shown for editing.
        if (remarkName == null || remarkName.equals("")) {
            nameEdit.setHint(R.string.qsrbzmc);
        } else {
            nameEdit.setText(remarkName);
        }
        setViewsOnClickListener(R.id.iv_title_left);
        titleRightView.setOnClickListener(this);
        setText(R.id.tv_title_center, getString(R.string.szbz));
        // The counter starts as a bare "15". The pre-fill above happens before the watcher is
        // attached, so the counter only changes to "n/15" on the first edit: typing into an empty
        // box until it holds 3 characters shows "3/15".
        setText(R.id.tvLength, "15");


        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                lengthView.setText(s.length() + "/15");
            }
        });


    }

    @Override
    public void onRemarkSuccess() {
        // 在工作线程中更新本地数据库中的好友备注
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {

                // The friend row is updated by memberId with the current edit text, so the cached
                // remark matches what the server just accepted.
                BCDBManager.getInstance(getContext()).getFriendDao().updateRemark(
                        nameEdit.getText().toString(),
                        friend.getMemberId()
                );
            }
        });

        // memberId + "" turns the id into a String for the broadcast, which carries the same text
        // as the database update.
        BroadcastHelper.sendFriendRemarkChanged(MyApplication.getInstance(), friend.getMemberId() + "", nameEdit.getText().toString());
        // A plain String is posted, so only EventBus subscribers that take String events and check
        // for "REMARKNAME" react.
        EventBus.getDefault().post("REMARKNAME");
        ToastUtil.show(getContext(), getString(R.string.xgcg));
        finish();
    }

    @Override
    protected void updateUIText() {
    }
}
