package com.belvenex.appnew.fiveonehl.ext

import android.content.Context
import android.view.View
import com.belvenex.appnew.fiveonehl.MyApp
import com.belvenex.appnew.fiveonehl.ui.feedback.ClickUtils

/** A click listener that drops a second tap within ClickUtils' window. */
fun View.setDebouncedClickListener(click: (View) -> Unit) {
    ClickUtils.getInstance().setOnClickListener(this) { click(it) }
}

fun dpToPx(context: Context?, dp: Number): Int =
    (dp.toFloat() * (context ?: MyApp.getAppContext()).resources.displayMetrics.density + 0.5f).toInt()
