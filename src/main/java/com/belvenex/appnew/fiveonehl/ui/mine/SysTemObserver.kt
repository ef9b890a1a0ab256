/*
 * Shows a toast saying whether the config's version is newer than the installed versionName,
 * comparing the two part by part.
 */
package com.belvenex.appnew.fiveonehl.ui.mine

import android.widget.Toast
import androidx.lifecycle.Observer
import com.belvenex.appnew.fiveonehl.MyApp
import com.belvenex.appnew.fiveonehl.bean.response.ConfigBean

/** The update check's answer: tells whether the server's version is newer than this app's. */
class SysTemObserver : Observer<ConfigBean?> {
    override fun onChanged(config: ConfigBean?) {
        val context = MyApp.getAppContext()
        // A missing versionName becomes an empty string, which compares as version 0.
        val current = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        val latest = config?.version.orEmpty()
        val msg = if (isNewer(latest, current)) "发现新版本：$latest" else "已是最新版本：$current"
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    private fun isNewer(latest: String, current: String): Boolean {
        // Non-numeric parts count as 0. Example: "1.10" against "1.9" gives [1,10] and [1,9]; they
        // first differ at index 1 by +1, so it is newer.
        val a = latest.split('.').map { it.toIntOrNull() ?: 0 }
        val b = current.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            // A missing part counts as 0, so "1.2" against "1.2.0" finds no difference.
            val diff = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        // Equal versions are not newer, so the toast shows the current one.
        return false
    }
}
