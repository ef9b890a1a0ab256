/*
 * Opens a plain screen titled 我的视频 (my videos) through PlainActivity's open.
 */
package com.belvenex.appnew.fiveonehl.ui.mine

import android.content.Context
import com.belvenex.appnew.fiveonehl.core.PlainActivity

class MyVideosActivity : PlainActivity() {
    override fun getTopBarTitle() = "我的视频"

    companion object {
        fun start(context: Context) = open(context, MyVideosActivity::class.java)
    }
}
