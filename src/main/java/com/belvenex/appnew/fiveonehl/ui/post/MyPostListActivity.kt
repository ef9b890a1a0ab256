/*
 * Opens a plain 我的帖子 (my posts) screen, passing the type pair to PlainActivity's open.
 */
package com.belvenex.appnew.fiveonehl.ui.post

import android.content.Context
import com.belvenex.appnew.fiveonehl.core.PlainActivity

class MyPostListActivity : PlainActivity() {
    override fun getTopBarTitle() = "我的帖子"

    companion object {
        fun start(context: Context, type: Int) = open(context, MyPostListActivity::class.java, "type" to type)
    }
}
