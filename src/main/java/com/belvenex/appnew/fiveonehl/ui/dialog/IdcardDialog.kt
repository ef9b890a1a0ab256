/*
 * Shows a dialog with the current user's account name and ID, read from MyApp.
 */
package com.belvenex.appnew.fiveonehl.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.belvenex.appnew.fiveonehl.MyApp
import com.fktv.app.R

/** The user's ID card: their username and ID, to keep for finding the account again. */
class IdcardDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_idcard, container, false)

    /**
     * The user is read once when the view is created, so later changes in MyApp do not refresh
     * what is shown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val user = MyApp.userInfo()
        view.findViewById<TextView>(R.id.tv_idcard_username).text = "账号：" + user.username
        view.findViewById<TextView>(R.id.tv_idcard_userid).text = "ID：" + user.user_id
    }
}
