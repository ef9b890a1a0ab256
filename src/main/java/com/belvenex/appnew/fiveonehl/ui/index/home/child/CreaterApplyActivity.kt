/*
 * Opens a plain screen titled 创作者申请 (creator application) through PlainActivity's open.
 */
package com.belvenex.appnew.fiveonehl.ui.index.home.child

import android.content.Context
import com.belvenex.appnew.fiveonehl.core.PlainActivity

class CreaterApplyActivity : PlainActivity() {
    override fun getTopBarTitle() = "创作者申请"

    companion object {
        fun start(context: Context) = open(context, CreaterApplyActivity::class.java)
    }
}
