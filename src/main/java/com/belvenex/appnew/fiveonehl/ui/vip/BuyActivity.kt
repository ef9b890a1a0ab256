/* Billing stand-in: a plain screen that sells nothing (the app's store can't be had here). */
package com.belvenex.appnew.fiveonehl.ui.vip

import android.content.Context
import com.belvenex.appnew.fiveonehl.core.PlainActivity

class BuyActivity : PlainActivity() {
    override fun getTopBarTitle() = "开通会员"

    companion object {
        fun start(context: Context) = open(context, BuyActivity::class.java)
    }
}
