/*
 * Shows account numbers for sale in a three-column grid and routes taps to a type list, a detail
 * page, a search page or the user's own numbers. Two view-model streams feed the shared items
 * list. accountTypes rebuilds it as a header row per number type followed by that type's numbers.
 * accounts, requested page by page through load-more, replaces or appends plain number rows. A
 * sticky EventBus string registered here can trigger a fresh load, and onDestroy releases the
 * registration.
 */
package com.ixririo.go_wet_mvvm.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.common.lib.bean.AccountNumberType
import com.gyf.immersionbar.ImmersionBar
import com.im.lib.im.MyApplicationUtils
import com.ixririo.go_wet_mvvm.R
import com.ixririo.go_wet_mvvm.adapter.AccountNumberAdapter
import com.ixririo.go_wet_mvvm.databinding.ActivityVipBeautifulBinding
import com.ixririo.go_wet_mvvm.model.BeautifulCodeModel
import com.ixririo.go_wet_mvvm.BR
import me.goldze.mvvmhabit.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class BeautifulCodeActivity : BaseActivity<ActivityVipBeautifulBinding, BeautifulCodeModel>()  {

    var adapter: AccountNumberAdapter? = null

    var numbers: String? = null
    val items: MutableList<AccountNumberType> = mutableListOf()

    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.activity_vip_beautiful

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        // Registering delivers any sticky String already posted, so onMainThreadVip may run
        // refreshData right away.
        EventBus.getDefault().register(this)
        val view= binding.titleBar.findViewById<TextView>(R.id.tv_title_center)
        val ivRight=binding.titleBar.findViewById<ImageView>(R.id.iv_title_right)
        binding.titleBar.findViewById<TextView>(R.id.tv_title_right).visibility= View.GONE
        ivRight.visibility= View.VISIBLE
        ivRight.setImageResource(R.mipmap.icon_account_my)
        view.text=getString(R.string.beautiful_vip)
        ivRight.setOnClickListener {
            startActivity(Intent(this@BeautifulCodeActivity,BeautifulCodeMyActivity::class.java))
        }

        binding.titleBar.findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            finish()
        }

        binding.searchBar.findViewById<RelativeLayout>(R.id.rlSearch).setOnClickListener {
            startActivity(Intent(this@BeautifulCodeActivity,BeautifulSeacherActivity::class.java))
        }

        // A page 1 result, the starting value of pageNum, replaces every row with unflagged number
        // rows, and a later page is appended. A null result disables load-more, and any non-null
        // result enables it again.
        viewModel.accounts.observe(this, Observer {
            Log.i("goods", "$pageNum pageNum")
            if (it != null) {
                // 默认
                if (pageNum == 1) {
                    items.clear()
                    for (i in it.indices) {
                        items.add(AccountNumberType(it[i].numberType, false, it[i]))
                    }
                    adapter!!.setList(items)
                } else {
                    var it1= mutableListOf<AccountNumberType>()
                    for (i in it.indices) {
                        it1.add(AccountNumberType(it[i].numberType, false, it[i]))
                    }
                    adapter!!.addData(it1)
                }
                adapter!!.notifyDataSetChanged()
                binding.refreshLayout.setEnableLoadMore(true)
            } else {
                binding.refreshLayout.setEnableLoadMore(false)
            }
        })

        binding.refreshLayout.setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                Log.i("goods", "$pageNum setOnLoadMoreListener")
                // The page is incremented before the request, so the first load-more from 1 asks
                // for page 2, which the observer then appends.
                pageNum++
                loadAccountNumbers(numbers.toString(), pageNum)
                // Loading is marked finished as soon as the request is issued; only the accounts
                // observer decides whether load-more stays on.
                binding.refreshLayout.finishLoadMore()
            }
        })

        binding.recyclerView.layoutManager = GridLayoutManager(MyApplicationUtils.getInstance(), 3, LinearLayoutManager.VERTICAL, false)

        adapter = AccountNumberAdapter(0, 0, items)
        binding.recyclerView.adapter = adapter

        // Loading starts only after the adapter is assigned, because both observers dereference it
        // with !!.
        refreshData()

        // Each group adds a header row built from its accountNumberVoList and numberType with
        // true, then one row per number with false. Two groups of 3 numbers give 8 rows.
        viewModel.accountTypes.observe(this, Observer {
            if (it != null) {
                items.clear()
                for (i in it.indices) {
                    items.add(
                        AccountNumberType(
                            it[i].accountNumberVoList, it[i].numberType, true
                        )
                    )
                    for (j in it[i].accountNumberVoList.indices) {
                        items.add(AccountNumberType(it[i].numberType, false, it[i].accountNumberVoList[j]))
                    }

                }
                adapter!!.setList(items)
                adapter!!.notifyDataSetChanged()
            }
        })
        // Only tv_more, which opens the type list for the row's numberType, and cl_content, which
        // opens the detail page with the row's accountNumber, navigate. Other child ids return.
        adapter?.setOnItemChildClickListener(object : OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val intent : Intent
                if (view.id==R.id.tv_more){
                    intent= Intent(this@BeautifulCodeActivity,BeautifulCodeTypeActivity::class.java).putExtra("numberType",items[position].getNumberType())
                }else if (view.id==R.id.cl_content){
                    intent= Intent(this@BeautifulCodeActivity,BeautifulCodeDetailActivity::class.java).putExtra("accountNumber",items[position].accountNumber)
                }else{
                    return
                }
                startActivity(intent)
            }
        })
    }

    /**
     * Load-more stays off until an accounts result turns it back on.
     */
    fun refreshData(){
        binding.refreshLayout.setEnableLoadMore(false)
        viewModel.loadGoodProductList()
    }

    fun loadAccountNumbers(numbers: String, pageNumber: Int) {
        viewModel.searchGoods(numbers,pageNumber)

    }

    override fun initViewModel(): BeautifulCodeModel {
        return ViewModelProviders.of(this).get(BeautifulCodeModel::class.java)
    }

    override fun initVariableId(): Int = BR.viewModel

    /**
     * Current page. Only load-more increments it, and the accounts observer reads it to choose
     * between replacing and appending.
     */
    var pageNum=1

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * POSTING runs the handler on the posting thread. Only beautiful_change reloads, and other
     * strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onMainThreadVip(vipConfig: String) {
        when(vipConfig){
            "beautiful_change"->{
                refreshData()
            }
        }
    }
}
