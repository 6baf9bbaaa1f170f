/*
 * Resets the password with a code taken from the launching intent. The right-hand title text acts
 * as the submit button: it starts disabled and grey, and the two text watchers enable it only
 * while both password fields hold text. On tap, both fields are trimmed and checked against
 * RegisexUtils.REGISEX, and then the two untrimmed fields must match. Only after those checks does
 * a request go through HttpMethods.changPasswd. On success the screen shows a toast, sets result
 * code 100 and closes; on a server or connection error it shows the message and stays open.
 */
package com.ixririo.go_wet_mvvm.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.common.lib.network.HttpListener
import com.common.lib.network.HttpMethods
import com.common.lib.network.HttpObserver
import com.common.lib.utils.RexUtils
import com.gyf.immersionbar.ImmersionBar
import com.sk.baselib.utils.RegisexUtils
import com.ixririo.go_wet_mvvm.R
import com.ixririo.go_wet_mvvm.databinding.ActivityForgetPwdBinding
import com.ixririo.go_wet_mvvm.model.ForgetPwdViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import me.goldze.mvvmhabit.base.BaseActivity
import com.blankj.utilcode.util.ToastUtils
import text.StringUtils as TextChecks
import com.ixririo.go_wet_mvvm.BR

/**
 * 忘记密码
 */
class ForgetPwdActivity : BaseActivity<ActivityForgetPwdBinding, ForgetPwdViewModel>() {

    /**
     * Replaced in initData with the intent's "smsCode" extra and sent unchanged as the first
     * argument of changPasswd.
     */
    private var smsCode = ""

    override fun initContentView(bundle: Bundle?): Int {
        return R.layout.activity_forget_pwd
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        smsCode = intent.getStringExtra("smsCode").toString()
        binding.titleView.setBackgroundColor(resources.getColor(R.color.hd_view_line))
        // The back arrow and both title texts are looked up by id under the binding root.
        binding.root.findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { onBackClick() }
        val rightTitle = binding.root.findViewById<TextView>(R.id.tv_title_right)
        val centerTitle = binding.root.findViewById<TextView>(R.id.tv_title_center)
        centerTitle.setText(resources.getString(R.string.forget_pwd))
        rightTitle.setText(resources.getString(R.string.sure_ok))
        // The button starts disabled with grey text, matching the state the watchers set while
        // either field is empty.
        rightTitle.setEnabled(false)
        rightTitle.setBackground(resources.getDrawable(R.drawable.btn_select_bg))
        rightTitle.setTextColor(resources.getColor(R.color.color_99_99))
        binding.newPasswordEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Each watcher checks both fields, so clearing either one disables the button.
            override fun afterTextChanged(s: Editable?) {
                // The enabled flag and text colour always change together, white when enabled and
                // grey when disabled.
                if (!TextChecks.isEmpty(binding.confirmPasswordEdit.text) && !TextChecks.isEmpty(binding.newPasswordEdit.text)) {
                    rightTitle.setEnabled(true)
                    rightTitle.setTextColor(resources.getColor(R.color.white))
                } else {
                    rightTitle.setEnabled(false)
                    rightTitle.setTextColor(resources.getColor(R.color.color_99_99))
                }
            }
        })
        binding.confirmPasswordEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

                if (!TextChecks.isEmpty(binding.newPasswordEdit.text) && !TextChecks.isEmpty(binding.confirmPasswordEdit.text)) {
                    rightTitle.setEnabled(true)
                    rightTitle.setTextColor(resources.getColor(R.color.white))
                } else {
                    rightTitle.setEnabled(false)
                    rightTitle.setTextColor(resources.getColor(R.color.color_99_99))
                }
            }
        })

        rightTitle.setOnClickListener { onConfirmClick() }
    }

    /**
     * 确定
     */
    private fun onConfirmClick() {
        // The pattern is checked on trimmed text, so spaces at either end do not make the check
        // fail.
        if (!RexUtils.isCompile(RegisexUtils.REGISEX, binding.newPasswordEdit.text.toString().trim())) {
            Toast.makeText(this, getString(R.string.regist_pwd), Toast.LENGTH_SHORT).show()
            return
        }
        if (!RexUtils.isCompile(RegisexUtils.REGISEX, binding.confirmPasswordEdit.text.toString().trim())) {
            Toast.makeText(this, getString(R.string.regist_pwd), Toast.LENGTH_SHORT).show()
            return
        }

        // This comparison uses the untrimmed text. For example, "abc123 " and "abc123" can both
        // pass the pattern checks after trimming, yet fail here.
        if (binding.newPasswordEdit.text.toString() != binding.confirmPasswordEdit.text.toString()) {
            Toast.makeText(this, getString(R.string.regist_pwd_equal), Toast.LENGTH_SHORT).show()
            return
        }
        // Reached only when both fields pass the pattern and are equal.
        changePassword()
    }

    private fun changePassword() {
        // Both passwords are sent untrimmed, exactly as typed.
        HttpMethods.getInstance()
            .changPasswd(
                smsCode,
                binding.newPasswordEdit.text.toString(),
                binding.confirmPasswordEdit.text.toString(),
                HttpObserver(object : HttpListener<Any> {
                    override fun onSuccess(`object`: Any?, msg: String?) {
                        Toast.makeText(
                            applicationContext, getString(R.string.regist_update_pwd),
                            Toast.LENGTH_SHORT
                        ).show()
                        // Result code 100 tells the calling screen that the password was changed
                        // before this one closes.
                        setResult(100)
                        finish()
                    }

                    // The server's message is shown and the screen stays open, so the user can
                    // correct the input and try again.
                    override fun dataError(code: Int, msg: String?) {
                        ToastUtils.showShort(msg)
                    }

                    override fun connectError(e: Throwable?) {
                        ToastUtils.showShort(e?.message)
                    }

                }, CompositeDisposable())
            )
    }

    private fun onBackClick() {
        finish()
    }

    override fun initVariableId(): Int {
        return BR.viewModel
    }

    override fun initViewModel(): ForgetPwdViewModel {
        return ViewModelProviders.of(this).get(ForgetPwdViewModel::class.java);
    }
}
