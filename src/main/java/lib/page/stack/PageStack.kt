package lib.page.stack

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/** Pages shown over a screen (the image preview); back closes the top one first. */
object PageStack {
    private val pages = ArrayList<View>()

    fun push(activity: Activity, page: View) {
        activity.addContentView(page, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        pages.add(page)
    }

    /** Closes the top page of [activity]; false when it has none. */
    fun handleBack(activity: Activity): Boolean {
        val page = pages.lastOrNull { it.context == activity } ?: return false
        pages.remove(page)
        (page.parent as? ViewGroup)?.removeView(page)
        return true
    }

    fun clear() = pages.clear()
}
