/*
 * Lists the accounts of one number type, passed in as the "numberType" extra, in a three-column
 * grid that loads further pages on demand. The load-more listener advances the page counter. The
 * list observer then reads it: for page 1 it replaces the adapter data, and for later pages it
 * appends. Tapping an entry opens BeautifulCodeDetailActivity with that AccountNumber as the
 * "accountNumber" extra.
 */
package com.ixririo.go_wet_mvvm.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.ixririo.go_wet_mvvm.BR
import com.common.lib.bean.AccountNumber
import com.gyf.immersionbar.ImmersionBar
import com.im.lib.im.MyApplicationUtils
import com.ixririo.go_wet_mvvm.R
import com.ixririo.go_wet_mvvm.adapter.AccountNumberTypeAdapter
import com.ixririo.go_wet_mvvm.databinding.ActivityVipBeautifulTypeBinding
import com.ixririo.go_wet_mvvm.model.BeautifulCodeTypeModel
import me.goldze.mvvmhabit.base.BaseActivity

class BeautifulCodeTypeActivity :
    BaseActivity<ActivityVipBeautifulTypeBinding, BeautifulCodeTypeModel>() {
    /**
     * This is the page last requested, starting at 1. In the observer it decides whether a result
     * replaces or extends the grid.
     */
    var pageNumber = 1
    var adapter: AccountNumberTypeAdapter? = null
        private set
    var numberType: String = ""
        private set
    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_vip_beautiful_type
    }

    override fun initVariableId(): Int {
        return BR.viewModel
    }

    override fun initData() {
        super.initData()
        // A missing extra becomes the text "null" through toString. That text is then both the
        // title and the type sent to loadAccountList.
        numberType = intent.getStringExtra("numberType").toString()
        binding.llTitle.findViewById<TextView>(R.id.tv_title_center).text = numberType
        binding.llTitle.findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            onBackClick(it)
        }
        binding.recyclerView.layoutManager =
            GridLayoutManager(
                MyApplicationUtils.getInstance(), 3, GridLayoutManager.VERTICAL, false
            )// 创建布局管理
        adapter = AccountNumberTypeAdapter(0)
        binding.recyclerView?.adapter = adapter
        // finishLoadMore runs right after the request is sent, not when data arrives. For example,
        // the first pull asks for page 2, and its result is later appended after page 1.
        binding.smartRefreshLayout?.setOnLoadMoreListener {
            pageNumber += 1;
            viewModel.loadAccountList(numberType, pageNumber)
            binding.smartRefreshLayout?.finishLoadMore()
        }
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        viewModel.loadAccountList(numberType, pageNumber)
        viewModel.getAccountList().observe(this, object : Observer<List<AccountNumber>> {
            override fun onChanged(list: List<AccountNumber>?) {
                // An empty or null page is taken as the end of the list, so load-more is switched
                // off. Any later non-empty result switches it back on.
                if (list.isNullOrEmpty()) {
                    binding.smartRefreshLayout?.setEnableLoadMore(false)
                } else {
                    if (pageNumber == 1) {
                        adapter!!.setList(list as MutableList<AccountNumber>)
                    } else {
                        adapter!!.addData(list)
                    }
                    adapter!!.notifyDataSetChanged()
                    binding.smartRefreshLayout?.setEnableLoadMore(true)
                }
            }
        })
        // Only taps on cl_content react. The tapped position indexes straight into the adapter
        // data.
        adapter?.setOnItemChildClickListener { _, v, position ->
            if (v.id == R.id.cl_content) {
                startActivity(
                    Intent(
                        this@BeautifulCodeTypeActivity,
                        BeautifulCodeDetailActivity::class.java
                    ).putExtra("accountNumber", adapter?.data?.get(position))
                )
            }
        }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    override fun initViewModel(): BeautifulCodeTypeModel {
        return ViewModelProviders.of(this).get(BeautifulCodeTypeModel::class.java)
    }

}
