/*
 * Runnable that passes the activity and tn's tn value to AllPayEngine.pay with true.
 */
package com.ixririo.go_wet_mvvm.activity

import com.ixlelio.sdk.AllPayEngine
import com.common.lib.bean.ProductTn

class PayRunnable(
    private val activity: BeautifulCodeDetailActivity,
    private val tn: ProductTn?
) :
    Runnable {
    override fun run() {
        AllPayEngine.pay(activity, tn?.tn, true)
    }

}
