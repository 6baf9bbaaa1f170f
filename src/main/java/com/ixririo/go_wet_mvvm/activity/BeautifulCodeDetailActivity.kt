/*
 * Shows one account number, received as the accountNumber extra, and lets the user buy it. Paying
 * requires the agreement checkbox. A VipProduct built from the number goes through a PayTypeDialog
 * to createProduct2, and the createdProduct result either opens a web payment page or runs
 * AllPayEngine on a worker thread through PayRunnable. A payment result returning through
 * onActivityResult is checked with searchProduct. A searchResult of 1 reloads the product list,
 * shows a success toast and closes the page.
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
import com.ixririo.go_wet_mvvm.BR
import com.blankj.utilcode.util.SpanUtils
import com.common.lib.bean.AccountNumber
import com.common.lib.bean.VipProduct
import com.common.lib.db.ThreadManager
import com.gyf.immersionbar.ImmersionBar
import com.im.lib.im.activity.WebsiteActivity
import com.sk.baselib.pop.PayTypeDialog
import com.sk.baselib.utils.DialogHelper
import com.ixririo.go_wet_mvvm.R
import com.ixririo.go_wet_mvvm.databinding.ActivityVipBeautifulDetailBinding
import com.ixririo.go_wet_mvvm.model.BeautifulCodeModel
import me.goldze.mvvmhabit.base.BaseActivity
import org.json.JSONObject
import router.RouteNavigator

class BeautifulCodeDetailActivity : BaseActivity<ActivityVipBeautifulDetailBinding, BeautifulCodeModel>()   {


   private var accountNumber : AccountNumber?=null

    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.activity_vip_beautiful_detail

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        // A missing extra leaves accountNumber null, and the reads below all use safe calls.
        accountNumber=intent.getSerializableExtra("accountNumber") as AccountNumber?
        binding.titleBar.findViewById<TextView>(R.id.tv_title_center).text=getString(R.string.beautiful_vip_detal)

        binding.titleBar.findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            finish()
        }

        binding.tvNumber.text=accountNumber?.number
        binding.tvPrice.text="HK$"+accountNumber?.price

        binding.tvRules.setOnClickListener {
            RouteNavigator.getInstance().build("/personalcenter/personalcenter_web").withString("url","http://www.company.example/number.html").navigation()
        }

        // Only the value 1 is acted on. Any other value leaves the page open.
        viewModel.searchResult.observe(this, Observer {
            if (it!=null){
                if (it==1){
                    viewModel.loadGoodProductList()
                    Toast.makeText(applicationContext,"支付成功",Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        })


        // The progress dialog shown on confirm is dismissed first, even when the result is null.
        // tradeType 5 opens WebsiteActivity with h5PayUrl as the extra string. Every other
        // tradeType starts an in-app payment, but only when tn is non-empty.
        viewModel.createdProduct.observe(this,Observer{
            if (DialogHelper.isShowing()) {
                DialogHelper.dismissProgressDialog()
            }
            if (it==null){
                return@Observer
            }
            if (it.tradeType==5){
                val intent = Intent(
                    this@BeautifulCodeDetailActivity,
                    WebsiteActivity::class.java
                )

                intent.putExtra("extra", it.h5PayUrl)
                startActivity(intent)
            }else{
                //是否可用
                if (!TextUtils.isEmpty(it.tn)) {
                    // The whole ProductTn is handed over, and the payment call runs on
                    // ThreadManager's worker thread, not the main thread.
                    ThreadManager.getInstance().runOnWorkThread(com.ixririo.go_wet_mvvm.activity.PayRunnable(this@BeautifulCodeDetailActivity,it))
                }
            }
        })

        binding.btnPay.setOnClickListener {
            // With the agreement unchecked, the button only shows a toast asking the user to
            // accept the number rules.
            if (!binding.cbAgree.isChecked){
                Toast.makeText(this, "请同意靓号规则", Toast.LENGTH_SHORT).show()
            }else{
                val vipProduct = VipProduct()
                // A missing accountNumber or price gives originalPrice 0. Otherwise price goes
                // through toInt, so a price of 88 gives 88.
                vipProduct.originalPrice=accountNumber?.price?.toInt()?:0
                vipProduct.productTag=accountNumber?.productTag
                vipProduct.number=accountNumber?.number
                // On confirm, the chosen payType and this same vipProduct go to createProduct2.
                // The progress dialog stays up until createdProduct emits.
                val goldDialog = PayTypeDialog(this, vipProduct)
                //调用对话框
                goldDialog.setOnConfirmListener { payType ->
                    DialogHelper.showDefaulteMessageProgressDialog(this)
                    viewModel.createProduct2(payType,vipProduct)
                    goldDialog.dismiss()
                }
                goldDialog.show()
            }

        }
        // The agreement text is a gray prefix, then a clickable agreement link drawn in
        // link_ed2e2e without an underline that opens the web route, then the remaining gray
        // notes, each on its own line.
        SpanUtils.with(binding.tvAgreement)
            .append(getString(R.string.pay_before_one))
            .setForegroundColor(Color.parseColor("#999999"))
            .append(getString(R.string.pay_agreement))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    RouteNavigator.getInstance().build("/personalcenter/personalcenter_web").withString("url",  "http://www.company.example/agreement.html").navigation()
                }

                @RequiresApi(Build.VERSION_CODES.Q)
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.setColor(getResources().getColor(R.color.link_ed2e2e))
                    ds.setUnderlineText(false)
                }
            })
            .append(getString(R.string.pay_after)).setForegroundColor(Color.parseColor("#999999")).append("\n")
            .append(getString(R.string.pay_before_two)).setForegroundColor(Color.parseColor("#999999")).append("\n")
            .append(getString(R.string.pay_before_three)).setForegroundColor(Color.parseColor("#999999")).append("\n")
            .append(getString(R.string.pay_before_four)).setForegroundColor(Color.parseColor("#999999")).append("\n")
            .append(getString(R.string.pay_before_five)).setForegroundColor(Color.parseColor("#999999"))
            .create()

    }



    override fun initViewModel(): BeautifulCodeModel {
        return ViewModelProviders.of(this).get(BeautifulCodeModel::class.java)
    }

    override fun initVariableId(): Int = BR.viewModel

    /**
     * Only requestCode 100 with resultCode 200 is handled. pay_result must mention orderNum and
     * parse as JSON. For example, {"orderNum":"A1","state":"success"} leads to
     * searchProduct("A1"), and any other state does nothing.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        if (requestCode == 100 && resultCode == 200) {
            val bundle = data.extras
            // extras is dereferenced with !!, so a result intent with no extras throws here.
            val result = bundle!!.getString("pay_result")
            if (result != null) {
                if (result.contains("orderNum")) {
                    val json = JSONObject(result)
                    val orderNum = json.getString("orderNum")
                    if (json.getString("state") == "success") {
                        viewModel.searchProduct( orderNum)
                    }
                }
            }
        }
    }

}
