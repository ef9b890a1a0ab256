/*
 * Opens a plain screen titled 我的下载 (my downloads) through PlainActivity's open.
 */
package com.belvenex.appnew.fiveonehl.ui.download

import android.content.Context
import com.belvenex.appnew.fiveonehl.core.PlainActivity

class DownloadActivity : PlainActivity() {
    override fun getTopBarTitle() = "我的下载"

    companion object {
        fun start(context: Context) = open(context, DownloadActivity::class.java)
    }
}
