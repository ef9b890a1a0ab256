/*
 * Shows a bare screen listing the extras it was started with, one "key: value" per line in sorted
 * key order; open() starts such a screen. Every extra is stored as a string, so a value of 5
 * arrives as "5" and null stays null.
 */
package com.belvenex.appnew.fiveonehl.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModel
import com.fktv.app.R

/** A screen that the app only starts: its title (getTopBarTitle) and the extras it was given. */
abstract class PlainActivity : MyThemeActivity<ViewModel>() {

    override fun getLayoutId() = R.layout.act_plain

    override fun bindEvent() {
        val extras = intent.extras ?: return
        findViewById<TextView>(R.id.tv_plain_extras).text =
            extras.keySet().sorted().joinToString("\n") { "$it: ${extras.get(it)}" }
    }

    companion object {
        fun open(context: Context, screen: Class<out Activity>, vararg extras: Pair<String, Any?>) {
            val intent = Intent(context, screen)
            extras.forEach { (key, value) -> intent.putExtra(key, value?.toString()) }
            // A non-Activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK to
            // start an activity.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
