/*
 * The activity lets the user pick one of two sex values from a radio group, marking the checked
 * button with an icon, and submits the choice along with the rest of the cached profile. onCreated
 * seeds both the checked button and the sex field from the cached profile. After that, the radio
 * listener keeps sex and the icon in step. Pressing OK builds the request object and hands it to
 * the presenter. When onInfoUpdated runs, that same object is cached and, on a worker thread, the
 * sex is written into the friend table.
 */
package com.sk.personalcenter.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.bean.UploadParamBean;
import com.common.lib.dao.FriendDao;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.manager.DataManager;
import com.sk.personalcenter.R;

import mvp.contract.CompleteInfoPresenter;
import mvp.contract.UploadView;

import app.presenter.EditMemberPresenter;

/**
 * Screen for choosing the user's sex; the choice is submitted through EditMemberPresenter and
 * written locally in onInfoUpdated.
 */
public class SelectSexAc extends BaseActivity<CompleteInfoPresenter> implements UploadView {

    private RadioGroup sexGroup;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    /**
     * Sex code to submit: 1 when the male button is checked and 0 otherwise. It is seeded in
     * onCreated and changed only by the radio listener.
     */
    private int sex;
    /**
     * Built on the OK press; onInfoUpdated saves this same instance, so it must be set before the
     * presenter reports success.
     */
    private CompleteInfoBean completeInfo;
    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.set_sex);
        TextView tvOK = (TextView) findViewById(R.id.tv_title_right);
        tvOK.setBackground(getResources().getDrawable(R.drawable.btn_bg));
        tvOK.setText(getString(R.string.ok));
        tvOK.setTextColor(getResources().getColor(R.color.white));
        // Only the back arrow goes through the shared onClick; the OK text view gets its own
        // listener below.
        setViewsOnClickListener(new int[]{R.id.iv_title_left});
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current profile is fetched on each OK press and kept in completeInfo, which
                // onInfoUpdated later saves locally.
                completeInfo = DataManager.Companion.getInstance().getMyInfo();
                completeInfo.setSex(sex);
                // TextUtils.isEmpty is true for null as well as "", so a null birthday, address or
                // signature is sent as an empty string.
                if (TextUtils.isEmpty(completeInfo.getBirthday())) {
                    completeInfo.setBirthday("");
                }
                if (TextUtils.isEmpty(completeInfo.getAddress())) {
                    completeInfo.setAddress("");
                }
                if (TextUtils.isEmpty(completeInfo.getSignature())) {
                    completeInfo.setSignature("");
                }
                getPresenter().submitCompleteInfo(completeInfo);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_sex;
    }

    /**
     * Bounds are set from the drawable's minimum size because setCompoundDrawables, unlike its
     * WithIntrinsicBounds variant, draws nothing without bounds.
     */
    private void showSelectIcon(RadioButton btn){
        Drawable rightDrawable = getResources().getDrawable(R.mipmap.icon_select_sex);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        btn.setCompoundDrawables(null, null, rightDrawable, null);
    }
    private void hideSelectIcon(RadioButton btn){
        // Clears all four compound drawables, not only the right-hand icon.
        btn.setCompoundDrawables(null,null,null,null);
    }

    @Override
    public void onUploadParams(UploadParamBean bean) {
    }

    @Override
    public void onInfoUpdated() {
        ToastUtils.showShort(getString(R.string.xgcg));
        DataManager.Companion.getInstance().saveMyInfo(completeInfo);
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                // The friend table is read and written off the main thread; sex is read when this
                // task runs.
                FriendDao friendDao = BCDBManager.getInstance(getContext()).getFriendDao();
                // The member ID string goes through Integer.valueOf, which throws
                // NumberFormatException on non-decimal text. The sex row is updated only when the
                // friend list query returns non-null.
                if (friendDao.getAllFriendListDB(Integer.valueOf(DataManager.Companion.getInstance().getMyInfo().getMemberId())) != null) {
                    BCDBManager.getInstance(getContext()).getFriendDao()
                            .updateFriendSex(sex,DataManager.Companion.getInstance().getMyInfo().getMemberId());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        sexGroup = findViewById(R.id.sex_rg);
        maleRadio = findViewById(R.id.male_rb);
        femaleRadio = findViewById(R.id.famale_rb);
        initTitleBar();
        // Any stored value other than 1, such as 0, checks the female button.
        if (DataManager.Companion.getInstance().getMyInfo().getSex() == 1) {
            maleRadio.setChecked(true);
            showSelectIcon(maleRadio);
            hideSelectIcon(femaleRadio);
        } else {
            femaleRadio.setChecked(true);
            showSelectIcon(femaleRadio);
            hideSelectIcon(maleRadio);
        }
        sex = DataManager.Companion.getInstance().getMyInfo().getSex();
        // The listener is registered after the initial setChecked calls, so the seeding above does
        // not trigger it.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.male_rb) {
                    sex = 1;
                    showSelectIcon(maleRadio);
                    hideSelectIcon(femaleRadio);
                } else {
                    // Any checked ID other than the male button maps to 0.
                    sex = 0;
                    showSelectIcon(femaleRadio);
                    hideSelectIcon(maleRadio);
                }
            }
        });
    }

    @Override
    protected void updateUIText() {
    }


    @Override
    protected CompleteInfoPresenter onCreatePresenter() {
        // The presenter is built with this activity as its view, which is how submitCompleteInfo
        // results reach onInfoUpdated.
        return new EditMemberPresenter(this);
    }
}
