/*
 * Shows the user's accounts in a vertical list and lets them switch the active one. initData sets
 * up the views, asks the view model for the list, and observes two LiveData streams. The account
 * list is split into the active account, shown in a header, and the remaining rows. The switch
 * result is the other stream: when it arrives as anything other than -1, the new id is saved into
 * the stored user info and the screen closes.
 */
package com.ixririo.go_wet_mvvm.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixririo.go_wet_mvvm.BR
import com.blankj.utilcode.util.ToastUtils
import com.common.lib.bean.AccountNumber
import com.gyf.immersionbar.ImmersionBar
import com.im.lib.im.MyApplicationUtils
import com.im.lib.im.manager.DataManager
import com.ixririo.go_wet_mvvm.R
import com.ixririo.go_wet_mvvm.adapter.AccountNumberAddAdapter
import com.ixririo.go_wet_mvvm.databinding.ActivityVipBeautifulMyBinding
import com.ixririo.go_wet_mvvm.model.BeautifulCodeTypeModel
import me.goldze.mvvmhabit.base.BaseActivity

class BeautifulCodeMyActivity :
    BaseActivity<ActivityVipBeautifulMyBinding, BeautifulCodeTypeModel>() {
    var adapter: AccountNumberAddAdapter? = null
        private set
    private var page = 1
    /**
     * Holds the first entry of the latest list whose stats is 1. That entry is shown in the header
     * and kept out of the rows.
     */
    var currentAccount: AccountNumber? = null
    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_vip_beautiful_my
    }

    override fun initVariableId(): Int {
        return BR.viewModel
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        val title = binding.llTitle.findViewById<TextView>(R.id.tv_title_center)
        title.text = "我的靚號"

        binding.llTitle.findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            onBackClick(it)
        }
        // The header holds ll_current and tv_cv_number, which the list observer later fills or
        // hides. So it is inflated once here and attached to the adapter before any data arrives.
        val headView = layoutInflater.inflate(R.layout.head_my_code, null)
        val ll_current = headView.findViewById<LinearLayout>(R.id.ll_current)
        val tv_cv_number = headView.findViewById<TextView>(R.id.tv_cv_number)
        binding.recyclerView.layoutManager =
            LinearLayoutManager(
                MyApplicationUtils.getInstance(),
                LinearLayoutManager.VERTICAL,
                false
            )// 创建布局管理
        adapter = AccountNumberAddAdapter(null).apply {
            addHeaderView(headView)
        }
        binding.recyclerView?.adapter = adapter

        viewModel.loadMyAccountList(page)
        // Tapping sl_add only closes this screen. Tapping a row's cl_content passes that row's
        // number to changeAccount.
        adapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.sl_add) {
                finish()
            } else if (view.id == R.id.cl_content) {
                viewModel.changeAccount(
                    adapter?.data?.get(
                        position
                    )?.number
                )
            }
        }
        viewModel.getMyAccountList().observe(this, object : Observer<List<AccountNumber>?> {
            override fun onChanged(list: List<AccountNumber>?) {
                list ?: return
                // A copy: the LiveData keeps the received list and hands it again to a recreated
                // screen, so the removal and addition below must not change it.
                val data = list.toMutableList()
                // 取出当前使用的账号并从列表中移除
                run out@{
                    // The loop stops at the first match through return@out, right after removeAt.
                    // Iterating further over the just-shortened list would throw
                    // ConcurrentModificationException. For stats values [0, 1, 1], only index 1
                    // becomes currentAccount and the rows become [0, 1].
                    data?.forEachIndexed { index, accountNumber ->
                        if (accountNumber.stats == 1) {
                            currentAccount = data?.get(index)
                            data?.removeAt(index)
                            return@out
                        }
                    }
                }
                // With no active account, the header part collapses to GONE instead of showing an
                // empty number.
                if (currentAccount != null) {
                    ll_current.visibility = View.VISIBLE
                    tv_cv_number.text = currentAccount!!.number
                } else {
                    ll_current.visibility = View.GONE
                }
                // An extra entry built with AccountNumber(1) is always appended after the
                // remaining accounts. So the adapter gets at least one row even when the user owns
                // only the active account.
                val model = AccountNumber(1)
                data?.add(model)
                adapter!!.setList(data)
                adapter!!.notifyDataSetChanged()
            }
        })
        viewModel.getChangeResult().observe(this, Observer { data ->
            if (data.toInt() != -1) {
                // getMyInfo() must be non-null here, because a null throws before the id is saved.
                // The stored info is updated before finish, so it already carries the new id when
                // the screen closes.
                val myInfo = DataManager.getInstance().getMyInfo()!!
                myInfo.setAccountId(data)
                DataManager.getInstance().saveMyInfo(myInfo)
                ToastUtils.showShort("更换成功")
                finish()
            }
        })
    }

    private fun onBackClick(v: View) {
        finish()
    }

    override fun initViewModel(): BeautifulCodeTypeModel {
        return ViewModelProviders.of(this).get(BeautifulCodeTypeModel::class.java)
    }
}
