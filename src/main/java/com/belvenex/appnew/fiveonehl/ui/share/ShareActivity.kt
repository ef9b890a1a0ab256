/*
 * A plain screen titled 分享推广; start opens it through PlainActivity's open with no extra pairs.
 */
package com.belvenex.appnew.fiveonehl.ui.share

import android.content.Context
import com.belvenex.appnew.fiveonehl.core.PlainActivity

class ShareActivity : PlainActivity() {
    override fun getTopBarTitle() = "分享推广"

    companion object {
        fun start(context: Context) = open(context, ShareActivity::class.java)
    }
}
