/*
 * Shows a three-column grid of accounts that can be either a grouped listing or paged keyword
 * search results, with both kinds of rows kept in one shared list, accountTypeItems, that the
 * adapter displays. The view model's accountTypes LiveData rebuilds that list as header rows, each
 * followed by its accounts. Its accounts LiveData supplies search pages: page 1 replaces the rows
 * and later pages append to them. A search action resets pageNumber to 1, and load-more raises it
 * before querying with the saved keyword. A sticky "beautiful_change" EventBus event reloads the
 * grouped listing, and taps open the type or detail screen for the tapped row.
 */
package com.ixririo.go_wet_mvvm.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.common.lib.bean.AccountNumber
import com.common.lib.bean.AccountNumberType
import com.gyf.immersionbar.ImmersionBar
import com.im.lib.im.MyApplicationUtils
import com.ixririo.go_wet_mvvm.R
import com.ixririo.go_wet_mvvm.adapter.AccountNumberAdapter
import com.ixririo.go_wet_mvvm.databinding.ActivityVipBeautifulFindBinding
import com.ixririo.go_wet_mvvm.model.BeautifulCodeModel
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import me.goldze.mvvmhabit.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.ixririo.go_wet_mvvm.BR

class BeautifulSeacherActivity : BaseActivity<ActivityVipBeautifulFindBinding, BeautifulCodeModel>() {

    /**
     * Assigned once in initData with accountTypeItems as its data; the private setter stops other
     * classes from replacing it.
     */
    var adapter: AccountNumberAdapter? = null
        private set
    /**
     * Shared by both observers, the text watcher and the click handler, which looks up rows here
     * by adapter position; clearing it and then notifying the adapter empties the grid.
     */
    val accountTypeItems: MutableList<AccountNumberType> = mutableListOf()

    /**
     * 页码
     */
    var pageNumber = 1

    /**
     * Holds the keyword from the latest search action; load-more reuses it, so later pages query
     * the same text even if the field has been edited since.
     */
    var searchKeyword: String? = null

    override fun initContentView(bundle: Bundle?): Int {
        return R.layout.activity_vip_beautiful_find
    }

    override fun initData() {
        super.initData()

        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .statusBarColor(com.im.lib.im.R.color.color_f5_f5_f5)
            .init()

        // Registration is paired with unregister in onDestroy; because the subscriber is sticky, a
        // "beautiful_change" posted before this call is still delivered here.
        EventBus.getDefault().register(this)

        binding.tvFinish.setOnClickListener { view ->
            finish()
        }

        // Returning true consumes the search action; any other IME action returns false and keeps
        // its default handling.
        binding.searchEdit.setOnEditorActionListener { view: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // a new search starts again from the first page
                pageNumber = 1
                KeyboardUtils.hideSoftInput(binding.searchEdit)
                searchKeyword = binding.searchEdit.text.toString()
                searchGoods(searchKeyword.toString(), pageNumber)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // Page 1 replaces the rows and later pages append. For example, 12 results on page 1 give
        // 12 rows, and 12 more on page 2 give 24; a null value only disables load-more.
        viewModel.accounts.observe(this, Observer<List<AccountNumber>>
        {
            Log.i("goods", pageNumber.toString() + " pageNum")
            if (it != null) {
                if (pageNumber == 1) {
                    accountTypeItems.clear()
                    for (i in 0 until it.size) {
                        // Search results are added as plain rows (flag false) with no group
                        // headers.
                        accountTypeItems.add(AccountNumberType(it[i].numberType, false, it[i]))
                    }
                    adapter!!.setList(accountTypeItems)

                } else {
                    // A separate list is built so that addData receives only the new page's rows.
                    val _accounts: MutableList<AccountNumberType> = mutableListOf()
                    for (i in 0 until it.size) {
                        _accounts.add(AccountNumberType(it[i].numberType, false, it[i]))
                    }
                    adapter!!.addData(_accounts)
                }
                adapter!!.notifyDataSetChanged()

                // Any non-null value turns load-more back on, even an empty list.
                binding.smartRefreshLayout.setEnableLoadMore(true)

            } else {
                binding.smartRefreshLayout.setEnableLoadMore(false)
            }
        })


        binding.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only text counts as empty; the rows are cleared, but pageNumber and
                // searchKeyword keep their values.
                if (s.isNullOrEmpty() || s.isBlank()) {
                    KeyboardUtils.hideSoftInput(binding.searchEdit)
                    accountTypeItems.clear()
                    adapter?.notifyDataSetChanged()
                    binding.smartRefreshLayout.setEnableLoadMore(false)
                }
            }
        })

        binding.smartRefreshLayout.setOnLoadMoreListener { refreshLayout ->
            Log.i("goods", pageNumber.toString() + " setOnLoadMoreListener")
            // The page is raised before the query, and finishLoadMore runs straight away instead
            // of waiting for results to arrive.
            pageNumber += 1
            searchGoods(searchKeyword.toString(), pageNumber)
            binding.smartRefreshLayout.finishLoadMore()
        }

        binding.recyclerView.layoutManager =
            GridLayoutManager(MyApplicationUtils.getInstance(), 3, GridLayoutManager.VERTICAL, false)
        // The adapter receives accountTypeItems as its data, so changes made to that list show
        // after a notify call.
        adapter = AccountNumberAdapter(0, 0, accountTypeItems)
        binding.recyclerView.adapter = adapter

        viewModel.accountTypes.observe(this, Observer<List<AccountNumberType>>
        {
            if (it != null) {
                // Each group adds a header row (flag true) followed by one row per account. For
                // example, groups with 3 and 1 accounts add 6 rows. accountTypeItems is cleared
                // first, so these rows replace any earlier content.
                accountTypeItems.clear()
                for (i in 0 until it.size) {
                    accountTypeItems.add(AccountNumberType(it[i].accountNumberVoList, it[i].numberType, true))
                    for (j in 0 until it[i].accountNumberVoList.size) {
                        accountTypeItems.add(
                            AccountNumberType(
                                it[i].numberType,
                                false,
                                it[i].accountNumberVoList[j] as AccountNumber
                            )
                        )
                    }
                }
                adapter!!.setList(accountTypeItems)
                adapter!!.notifyDataSetChanged()
            }
        })

        // Position is used directly as an index into accountTypeItems, so the adapter's rows must
        // stay in the same order as that list.
        adapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    // Opens the type screen with the tapped row's numberType as the "numberType"
                    // extra.
                    R.id.tv_more -> {
                        val intent0 =
                            Intent(this@BeautifulSeacherActivity, BeautifulCodeTypeActivity::class.java).putExtra(
                                "numberType",
                                accountTypeItems[position].numberType
                            )
                        startActivity(intent0)
                    }
                    // Opens the detail screen with the tapped row's accountNumber as the
                    // "accountNumber" extra.
                    R.id.cl_content -> {
                        val intent = Intent(this@BeautifulSeacherActivity, BeautifulCodeDetailActivity::class.java)
                            .putExtra("accountNumber", accountTypeItems[position].accountNumber)
                        startActivity(intent)
                    }
                }
            }
        })
    }

    override fun initVariableId(): Int {
        return BR.viewModel
    }

    override fun initViewModel(): BeautifulCodeModel {
        return ViewModelProviders.of(this).get(BeautifulCodeModel::class.java);
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only the string "beautiful_change" triggers a reload; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onMainThreadVip(vipConfig: String) {
        when (vipConfig) {
            "beautiful_change" -> {
                reloadProducts()
            }
        }
    }

    /**
     * Load-more is switched off before the grouped listing is requested; the accounts observer
     * switches it on again once search results arrive.
     */
    fun reloadProducts() {
        binding.smartRefreshLayout.setEnableLoadMore(false)
        viewModel.loadGoodProductList()
    }

    /**
     * The pageNumber parameter shadows the field, so the page the caller passes is the one sent to
     * the view model.
     */
    fun searchGoods(keyword: String, pageNumber: Int) {
        viewModel.searchGoods(keyword, pageNumber)
    }
}
