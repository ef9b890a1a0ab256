/*
 * A plain screen titled 设置; start opens it through PlainActivity's open with no extra pairs.
 */
package com.belvenex.appnew.fiveonehl.ui.settings

import android.content.Context
import com.belvenex.appnew.fiveonehl.core.PlainActivity

class SettingActivity : PlainActivity() {
    override fun getTopBarTitle() = "设置"

    companion object {
        fun start(context: Context) = open(context, SettingActivity::class.java)
    }
}
