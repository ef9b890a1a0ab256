/*
 * Opens a plain screen titled 热门应用 (popular apps) through PlainActivity's open.
 */
package com.belvenex.appnew.fiveonehl.ui.mine

import android.content.Context
import com.belvenex.appnew.fiveonehl.core.PlainActivity

class AppStoreActivity : PlainActivity() {
    override fun getTopBarTitle() = "热门应用"

    companion object {
        fun start(context: Context) = open(context, AppStoreActivity::class.java)
    }
}
