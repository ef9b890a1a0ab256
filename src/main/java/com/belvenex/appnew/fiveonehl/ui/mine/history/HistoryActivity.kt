/*
 * Opens a plain screen titled 历史记录 (history) through PlainActivity's open.
 */
package com.belvenex.appnew.fiveonehl.ui.mine.history

import android.content.Context
import com.belvenex.appnew.fiveonehl.core.PlainActivity

class HistoryActivity : PlainActivity() {
    override fun getTopBarTitle() = "历史记录"

    companion object {
        fun start(context: Context) = open(context, HistoryActivity::class.java)
    }
}
