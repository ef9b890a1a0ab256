/*
 * Opens a plain 播放列表 screen. start passes the id pair followed by each params entry as its own
 * pair, so a params key "id" is sent twice.
 */
package com.belvenex.appnew.fiveonehl.ui.index.selected.child

import android.content.Context
import com.belvenex.appnew.fiveonehl.core.PlainActivity

class PlayListActivity : PlainActivity() {
    override fun getTopBarTitle() = "播放列表"

    companion object {
        fun start(context: Context, id: String?, params: HashMap<String, String?>) =
            open(context, PlayListActivity::class.java, "id" to id, *params.toList().toTypedArray())
    }
}
