package com.belvenex.appnew.fiveonehl.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a link from the server (ads, service group) in the browser. */
object LinkNavigator {
    fun navigate(context: Context, link: String?) {
        if (link.isNullOrEmpty()) return
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
