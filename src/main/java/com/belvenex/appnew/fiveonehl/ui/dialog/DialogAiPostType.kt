package com.belvenex.appnew.fiveonehl.ui.dialog

import android.app.Activity
import android.app.Dialog
import com.fktv.app.R

/** The AI post types on offer (plain texts). */
class DialogAiPostType(activity: Activity) : Dialog(activity) {

    init {
        setContentView(R.layout.dialog_ai_post_type)
    }

    companion object {
        /** Creates the dialog; the caller shows it. */
        fun showPostAiDialog(activity: Activity) = DialogAiPostType(activity)
    }
}
