/*
 * Account cancellation screen that switches between an apply state and a countdown state, driven
 * by a remaining time kept in DataManager. The clear callback of a confirmation popup sends either
 * onApplySubmit or offApply, depending on offTimerRunning. The countdown callbacks onTick and
 * onFinish keep the stored time and the view in step.
 */
package com.sk.personalcenter.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.manager.DataManager;
import com.im.lib.im.utils.TimeUtils;
import com.sk.baselib.MergerStatus;
import com.sk.baselib.pop.CommPop;
import com.sk.personalcenter.R;

import mvp.contract.CountdownView;
import mvp.contract.ApplyPresenter;

import app.presenter.WriteOffPresenter;

/**
 * 注销账号
 */
public class ResouceAccountAc extends BaseActivity<ApplyPresenter> implements CommPop.OnLoadListener, CountdownView {

    private MergerStatus statusView;
    /**
     * True while a stored remaining time is above zero or after a tick has arrived. It decides
     * which presenter call the confirmation makes.
     */
    private boolean offTimerRunning;
    private CommPop offPop;
    private TextView actionButton;
    private TextView timeText;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_resouce_account;
    }

    @Override
    protected ApplyPresenter onCreatePresenter() {
        return new WriteOffPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left)
            finish();

        if (v.getId() == R.id.tvRes) {//注销确认弹窗
            // The popup is created and styled once, then reused by later clicks.
            if (offPop == null) {
                offPop = new CommPop(this);
                offPop.setOnUpdateListener(this);
                offPop.openPopWindow(Gravity.CENTER);
                offPop.setOKBg(R.drawable.btn_bg_925);
                offPop.setTitle(getString(R.string.qrzxzhm));
            } else {
                offPop.openPopWindow(Gravity.CENTER);
            }

        }

    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        statusView = findViewById(R.id.mergerStatus);
        actionButton = findViewById(R.id.tvRes);
        timeText = findViewById(R.id.tvTime);
        statusView.setBackgroundColor(getResources().getColor(R.color.hd_view_line));
        setViewsOnClickListener(R.id.iv_title_left);
        setViewsOnClickListener(R.id.tvRes);
        setViewsOnClickListener(R.id.rl_change_phone);
        setText(R.id.tv_title_center, getString(R.string.zxzh));
        // A stored time above zero means a countdown is in progress, so the countdown state is
        // shown at once. Zero or less keeps the apply state.
        if (DataManager.Companion.getInstance().getAppOffTime() > 0) {
            offTimerRunning = true;
            showOffTime(DataManager.Companion.getInstance().getAppOffTime());
        } else {
            offTimerRunning = false;
        }

    }

    /**
     * 展示注销倒计时
     */
    private void showOffTime(long aLong) {
        timeText.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.cxzx);
        actionButton.setBackgroundColor(getResources().getColor(R.color.main_theme_color));
        // The remaining time is formatted by TimeUtils and placed between two string resources.
        setText(R.id.tvTime, getString(R.string.gzhjy) + TimeUtils.f_long_2_str(aLong) + getString(R.string.zx));
        offTimerRunning = true;
    }

    /**
     * 重制按钮
     */
    private void resetToApplyState() {
        actionButton.setBackgroundColor(getResources().getColor(R.color.red_bg));
        actionButton.setText(R.string.sqzx);
        // Saving 0 makes the next onCreated open in the apply state.
        DataManager.Companion.getInstance().saveAppOffItime(0L);
        timeText.setVisibility(View.GONE);
        offTimerRunning = false;
    }

    @Override
    public void onFinish() {
        resetToApplyState();
    }

    @Override
    public void onTick(long aLong) {
        // Each tick saves the remaining time first, so reopening the screen resumes from that
        // value.
        DataManager.Companion.getInstance().saveAppOffItime(aLong);
        showOffTime(aLong);
    }

    @Override
    protected void updateUIText() {

    }

    @Override
    public void clear() {
        // Calls onApplySubmit while the countdown runs and offApply otherwise, then closes the
        // popup in both cases.
        if (offTimerRunning) {
            getPresenter().onApplySubmit();
        } else {
            getPresenter().offApply();
        }
        offPop.dismiss();
    }
}
