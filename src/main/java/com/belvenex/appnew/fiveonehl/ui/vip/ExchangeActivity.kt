/*
 * A plain screen titled 兑换中心; start opens it through PlainActivity's open with no extra pairs.
 */
package com.belvenex.appnew.fiveonehl.ui.vip

import android.content.Context
import com.belvenex.appnew.fiveonehl.core.PlainActivity

class ExchangeActivity : PlainActivity() {
    override fun getTopBarTitle() = "兑换中心"

    companion object {
        fun start(context: Context) = open(context, ExchangeActivity::class.java)
    }
}
