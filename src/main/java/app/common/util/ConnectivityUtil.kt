/*
 * Reports whether the device's active network is connected; with no active network, the null-safe
 * comparison yields false.
 */
package app.common.util

import android.content.Context
import android.net.ConnectivityManager

object ConnectivityUtil {

    /** Whether the active network is connected. */
    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
