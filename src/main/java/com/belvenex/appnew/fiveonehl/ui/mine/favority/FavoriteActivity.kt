/*
 * Opens a plain screen titled 我的收藏 (my favorites) through PlainActivity's open.
 */
package com.belvenex.appnew.fiveonehl.ui.mine.favority

import android.content.Context
import com.belvenex.appnew.fiveonehl.core.PlainActivity

class FavoriteActivity : PlainActivity() {
    override fun getTopBarTitle() = "我的收藏"

    companion object {
        fun start(context: Context) = open(context, FavoriteActivity::class.java)
    }
}
