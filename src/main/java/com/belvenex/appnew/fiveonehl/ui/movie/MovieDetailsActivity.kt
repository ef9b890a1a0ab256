/*
 * Opens a plain 影片详情 (movie details) screen, passing the id pair to PlainActivity's open.
 */
package com.belvenex.appnew.fiveonehl.ui.movie

import android.content.Context
import com.belvenex.appnew.fiveonehl.core.PlainActivity

class MovieDetailsActivity : PlainActivity() {
    override fun getTopBarTitle() = "影片详情"

    companion object {
        fun start(context: Context, id: String) = open(context, MovieDetailsActivity::class.java, "id" to id)
    }
}
