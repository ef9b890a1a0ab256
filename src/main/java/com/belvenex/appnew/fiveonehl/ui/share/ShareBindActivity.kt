/*
 * A plain screen titled 绑定邀请码; start opens it through PlainActivity's open with no extra pairs.
 */
package com.belvenex.appnew.fiveonehl.ui.share

import android.content.Context
import com.belvenex.appnew.fiveonehl.core.PlainActivity

class ShareBindActivity : PlainActivity() {
    override fun getTopBarTitle() = "绑定邀请码"

    companion object {
        fun start(context: Context) = open(context, ShareBindActivity::class.java)
    }
}
