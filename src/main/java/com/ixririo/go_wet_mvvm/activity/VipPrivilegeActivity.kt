/*
 * Runs the VIP purchase screen. It lists VIP products in a horizontal RecyclerView, marks one as
 * selected and shows that product's price line. Product and config data arrive through
 * VipPrivilegeViewModel LiveData observed in initData. The pay button opens PayTypeDialog for the
 * selected product, and confirming it starts order creation in the view model. The returned
 * ProductTn is paid either in WebsiteActivity or through AllPayEngine. A JSON pay result that
 * comes back to onActivityResult in a success state starts an order lookup, and a search result of
 * 1 posts a refresh event and shows a toast.
 */
package com.ixririo.go_wet_mvvm.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixlelio.sdk.AllPayEngine
import com.blankj.utilcode.util.SpanUtils
import com.common.lib.bean.ConfigBean
import com.common.lib.bean.ProductTn
import com.common.lib.bean.VipProduct
import com.common.lib.db.ThreadManager
import com.common.lib.utils.GlideUtil
import com.gyf.immersionbar.ImmersionBar
import com.im.lib.im.MyApplicationUtils
import com.im.lib.im.activity.WebsiteActivity
import com.im.lib.im.manager.DataManager
import com.sk.baselib.pop.PayTypeDialog
import com.sk.baselib.utils.DialogHelper
import com.ixririo.go_wet_mvvm.R
import com.ixririo.go_wet_mvvm.adapter.VipItemAdapter
import com.ixririo.go_wet_mvvm.databinding.ActivityVipPrivilegeBinding
import com.ixririo.go_wet_mvvm.model.VipPrivilegeViewModel

import com.ixririo.go_wet_mvvm.BR
import router.RouteNavigator
import com.chad.library.adapter.base.listener.OnItemClickListener

import me.goldze.mvvmhabit.base.BaseActivity

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class VipPrivilegeActivity: BaseActivity<ActivityVipPrivilegeBinding, VipPrivilegeViewModel>() {
    /**
     * Created in initData and null before it, so every method that uses it must run after
     * initData.
     */
    private var adapter: VipItemAdapter? = null

    override fun initViewModel(): VipPrivilegeViewModel {
        return ViewModelProviders.of(this).get(VipPrivilegeViewModel::class.java)
    }

    override fun initVariableId(): Int {
        // Binds the view model to the layout variable named viewModel.
        return BR.viewModel
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_vip_privilege
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        val titleTv = binding.titleBar.findViewById<TextView>(R.id.tv_title_center)
        binding.titleBar.setBackgroundColor(resources.getColor(R.color.hd_view_line))
        binding.titleBar.findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { onBackClick() }
        titleTv.text = getString(R.string.pay_vip)
        // Each product is drawn with adapter_vip_level, and the list scrolls horizontally rather
        // than vertically.
        adapter = VipItemAdapter(R.layout.adapter_vip_level)
        binding.recyclerView.layoutManager =
            LinearLayoutManager(MyApplicationUtils.getInstance(), LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter
        val appConfig = DataManager.getInstance().getAppConfig()
        // The header image path is built on top of the configured fileResourceUri.
        val url ="${appConfig?.fileResourceUri}/default/vip_privilege_light.png"
        GlideUtil.getInstance().loadRoundImage(binding.ivVipHead, url, 1)
        viewModel.getUniappConfig2().observe(this, Observer<ConfigBean> {
        })
        viewModel.getVipProducts().observe(this, Observer<List<VipProduct>?> {
            // Marks the first product selected so the price line and the default choice in
            // showPayTypeDialog both start from it. An empty or missing list selects nothing.
            if (!it.isNullOrEmpty()) {
                it[0].isSelect = true
                showPriceSpan(it[0])
            }
            // The list is replaced and fully redrawn on every emission, so selection flags from a
            // previous list are dropped.
            adapter!!.setList(it as MutableList<VipProduct>?)
            adapter!!.notifyDataSetChanged()
        })

        // Taps on the already selected item do nothing. Any other tap makes the tapped item the
        // only selected one; for example, tapping position 2 of three items leaves the flags
        // false, false, true. The price line and the list are then redrawn.
        adapter?.setOnItemClickListener(OnItemClickListener { adapters, view, position ->
            if (adapter!!.data[position].isSelect) return@OnItemClickListener
            for (i in 0 until adapter!!.data.size) {
                if (position == i) {
                    adapter!!.data[i].isSelect = true
                } else {
                    adapter!!.data[i].isSelect = false
                }
            }
            showPriceSpan(adapter!!.data[position]!!)
            adapter?.notifyDataSetChanged()
        })
        // Builds the agreement line as grey text, then a clickable agreement segment, then more
        // grey text.
        SpanUtils.with(binding.tvAgreement)
            .append(getString(R.string.pay_before))
            .setForegroundColor(Color.parseColor("#999999"))
            .append(getString(R.string.pay_agreement))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Opens the agreement page through the router's web route, passing its address
                    // in the "url" extra.
                    RouteNavigator.getInstance()
                        .build("/personalcenter/personalcenter_web")
                        .withString("url", "http://www.example-app.example/agreement.html")
                        .navigation()
                }

                @RequiresApi(api = Build.VERSION_CODES.Q)
                override fun updateDrawState(ds: TextPaint) {
                    // Colours the link and removes its underline, so it stands out only by colour.
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.link_ed2e2e)
                    ds.isUnderlineText = false
                }
            })
            .append(getString(R.string.pay_after))
            .setForegroundColor(Color.parseColor("#999999"))
            .create()
        // Both loads start after their observers are attached in this method.
        viewModel.loadUniappConfig()
        viewModel.loadVipProducts()
        viewModel.getCreatedProduct().observe(this, Observer<ProductTn?> {
            // Clears the progress dialog opened in onConfirm before anything else, so it also
            // closes when the order comes back null.
            if (DialogHelper.isShowing()) {
                DialogHelper.dismissProgressDialog()
            }
            if (it == null) return@Observer
            // Orders with tradeType 5 are paid on a web page whose h5PayUrl is passed to
            // WebsiteActivity in "extra". Other orders go to the SDK only when tn is non-empty,
            // and are silently dropped otherwise.
            if (it.tradeType == 5) {
                val intent = Intent(this@VipPrivilegeActivity, WebsiteActivity::class.java)
                intent.putExtra("extra", it.h5PayUrl)
                startActivity(intent)
            } else if (!TextUtils.isEmpty(it.tn)) {
                // AllPayEngine.pay is called on a worker thread from ThreadManager, not on the
                // main thread.
                ThreadManager.getInstance().runOnWorkThread(Runnable {
                    AllPayEngine.pay(this@VipPrivilegeActivity, it.tn, true)
                })
            }
        })
        viewModel.getSearchResult().observe(this, Observer<Int?> {
            it?.let {
                // Only a result of 1 is acted on: it posts "USERGET" on EventBus so subscribers
                // can refresh, and it shows a toast. Null and any other value are ignored.
                if (it == 1) {
                    EventBus.getDefault().post("USERGET")
                    Toast.makeText(applicationContext, "支付成功", Toast.LENGTH_SHORT).show()
                }
            }
        })
        binding.tvPay.setOnClickListener { showPayTypeDialog() }
    }

    fun showPriceSpan(vipProduct: VipProduct) {
        // Shows the original price as the total and a saving equal to original price minus
        // promotionPrice. For example, 100 and 80 give a total of HK$100 and a saving of HK$20.
        SpanUtils.with(binding.tvTotal)
            .setVerticalAlign(2)
            .append(getString(R.string.pay_total))
            .setForegroundColor(Color.parseColor("#999999"))
            .append("HK$")
            .append(Integer.valueOf(vipProduct.getOriginalPrice()).toString())
            .setForegroundColor(Color.parseColor("#F33925"))
            .setFontSize(20, true)
            .append("  ")
            .append(getString(R.string.pay_save))
            .setForegroundColor(Color.parseColor("#999999"))
            .setFontSize(14, true)
            .append("HK$")
            .setForegroundColor(Color.parseColor("#999999"))
            .setFontSize(14, true)
            .append(java.lang.String.valueOf(vipProduct?.getOriginalPrice()?.minus(vipProduct.promotionPrice)))
            .setFontSize(14, true)
            .setForegroundColor(Color.parseColor("#999999"))
            .create()
        // When promotion is 0, tvTotal is rebuilt with only the total, which replaces the span
        // above so no saving line appears.
        if (vipProduct.promotion == 0) {
            SpanUtils.with(binding.tvTotal)
                .append(getString(R.string.pay_total))
                .setForegroundColor(Color.parseColor("#999999"))
                .append("HK$")
                .append(Integer.valueOf(vipProduct.getOriginalPrice()).toString())
                .setFontSize(20, true)
                .setForegroundColor(Color.parseColor("#F33925"))
                .create()
        }
    }

    private fun onBackClick() {
        finish()
    }

    fun showPayTypeDialog() {
        val customOpen = getString(R.string.vip_custom_open)
        val me = DataManager.getInstance().getMyInfo()
        val openVip = if (me != null && me.vipLevel == 20) {
            getString(R.string.vip_custom_opening)
        } else {
            customOpen
        }

        // With no products loaded, no dialog opens.
        if (adapter!!.data.isEmpty()) return
        // Defaults to the first product when none is selected
        var selectProduct = adapter!!.data[0]
        for (i in adapter!!.data.indices) {
            if (adapter!!.data[i].isSelect) {
                selectProduct = adapter!!.data[i]
                break
            }
        }

        // selectProduct is captured when the dialog opens, so the order is created for the product
        // that was selected at that moment.
        val dialog = PayTypeDialog(this, selectProduct)
        dialog.setOnConfirmListener(object : PayTypeDialog.OnPayConfirmListener {
            override fun onConfirm(type: Int) {
                // This progress dialog stays open until the getCreatedProduct observer dismisses
                // it.
                DialogHelper.showDefaulteMessageProgressDialog(this@VipPrivilegeActivity)
                // The pay type picked in the dialog and the product go to createProduct3, and the
                // dialog is closed right away.
                viewModel.createProduct3(type, selectProduct)
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Returns null if called before initData.
     */
    fun getVipAdapter(): VipItemAdapter? {
        return adapter
    }

    // Reads the JSON pay result passed back in the "pay_result" extra
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?: return
        // Only the request code 100 and result code 200 pair is handled.
        if (requestCode == 100 && resultCode == 200) {
            val extras = data.extras!!
            val payResult = extras.getString("pay_result")
            payResult?.let {
                // Only strings that contain "orderNum" are parsed as JSON, and the parsed object
                // must also hold "state".
                if (it.contains("orderNum")) {
                    val jsonObject = JSONObject(it)
                    val orderNum = jsonObject.getString("orderNum")
                    val state = jsonObject.getString("state")
                    // A state other than "success" ends here without any lookup or message.
                    if (state.equals("success")) {
                        viewModel.searchProduct(orderNum)
                    }
                }
            }
        }
    }


}
