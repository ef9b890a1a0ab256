/*
 * Opens a plain screen titled 我的购买 (my purchases) through PlainActivity's open.
 */
package com.belvenex.appnew.fiveonehl.ui.mine

import android.content.Context
import com.belvenex.appnew.fiveonehl.core.PlainActivity

class MineBoughtActivity : PlainActivity() {
    override fun getTopBarTitle() = "我的购买"

    companion object {
        fun start(context: Context) = open(context, MineBoughtActivity::class.java)
    }
}
