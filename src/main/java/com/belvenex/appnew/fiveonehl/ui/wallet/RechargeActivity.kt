/* Billing stand-in: a plain screen that sells nothing (the app's store can't be had here). */
package com.belvenex.appnew.fiveonehl.ui.wallet

import android.content.Context
import com.belvenex.appnew.fiveonehl.core.PlainActivity

class RechargeActivity : PlainActivity() {
    override fun getTopBarTitle() = "充值"

    companion object {
        fun start(context: Context) = open(context, RechargeActivity::class.java)
    }
}
