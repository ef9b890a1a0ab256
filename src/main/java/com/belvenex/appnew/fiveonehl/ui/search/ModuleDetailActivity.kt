package com.belvenex.appnew.fiveonehl.ui.search

import android.content.Context
import com.belvenex.appnew.fiveonehl.core.PlainActivity

/** A block's "更多" screen: titled by the block's name, with its filter JSON and type. */
class ModuleDetailActivity : PlainActivity() {
    override fun getTopBarTitle() = intent.getStringExtra(KEY_NAME).orEmpty()

    companion object {
        const val KEY_NAME = "name"
        const val KEY_FILTER = "filter"
        const val KEY_TYPE = "type"

        fun startSourceImageGame(context: Context, name: String?, filterJson: String, type: String) =
            open(context, ModuleDetailActivity::class.java, KEY_NAME to name, KEY_FILTER to filterJson, KEY_TYPE to type)
    }
}
