/*
 * Opens a plain screen titled 用户主页 through PlainActivity's open, with the pair "id" to the given
 * id.
 */
package com.belvenex.appnew.fiveonehl.ui.post.user

import android.content.Context
import com.belvenex.appnew.fiveonehl.core.PlainActivity

class UserPostHomeActivity : PlainActivity() {
    override fun getTopBarTitle() = "用户主页"

    companion object {
        fun start(context: Context, id: String) = open(context, UserPostHomeActivity::class.java, "id" to id)
    }
}
