/*
 * A plain screen titled 个人资料; start opens it through PlainActivity's open with no extra pairs.
 */
package com.belvenex.appnew.fiveonehl.ui.settings

import android.content.Context
import com.belvenex.appnew.fiveonehl.core.PlainActivity

class MineInfoActivity : PlainActivity() {
    override fun getTopBarTitle() = "个人资料"

    companion object {
        fun start(context: Context) = open(context, MineInfoActivity::class.java)
    }
}
