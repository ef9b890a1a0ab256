/*
 * A plain screen titled 账号凭证; start opens it through PlainActivity's open with no extra pairs.
 */
package com.belvenex.appnew.fiveonehl.ui.settings

import android.content.Context
import com.belvenex.appnew.fiveonehl.core.PlainActivity

class AccountCardIdActivity : PlainActivity() {
    override fun getTopBarTitle() = "账号凭证"

    companion object {
        fun start(context: Context) = open(context, AccountCardIdActivity::class.java)
    }
}
