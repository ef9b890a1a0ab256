/*
 * Opens a plain 分类详情 (category details) screen, passing the id and mode pairs to PlainActivity's
 * open.
 */
package com.belvenex.appnew.fiveonehl.ui.index.post.block

import android.content.Context
import com.belvenex.appnew.fiveonehl.core.PlainActivity

class PostCategoryDetailActivity : PlainActivity() {
    override fun getTopBarTitle() = "分类详情"

    companion object {
        fun start(context: Context, id: String, mode: String) = open(context, PostCategoryDetailActivity::class.java, "id" to id, "mode" to mode)
    }
}
