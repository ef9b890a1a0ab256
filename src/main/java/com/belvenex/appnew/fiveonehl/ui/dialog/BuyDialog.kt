/*
 * Inflates the purchase layout and fills in the message and the confirm label from the constructor
 * values. Cancel only dismisses the dialog. Confirm dismisses it and then hands the clicked view
 * to the caller's callback.
 */
package com.belvenex.appnew.fiveonehl.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.belvenex.appnew.fiveonehl.ext.setDebouncedClickListener
import com.fktv.app.R

/** Asks to buy a post: VIP for pay type "vip", else [money] coins; confirming runs [onConfirm]. */
class BuyDialog(
    private val money: String?,
    private val payType: String?,
    private val message: String,
    private val onConfirm: (View) -> Unit
) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_post_buy, container, false).apply {
            findViewById<TextView>(R.id.tv_buy_message).text = message
            findViewById<TextView>(R.id.tv_buy_cancel).setDebouncedClickListener { dismiss() }
            findViewById<TextView>(R.id.tv_buy_confirm).apply {
                // Any pay type other than exactly "vip", null included, shows the coin label. A
                // null money appears as "null" in the string template.
                text = if (payType == "vip") "开通VIP" else "支付${money}金币"
                setDebouncedClickListener {
                    // The dialog is dismissed before onConfirm runs, so the callback runs with the
                    // dialog already closing.
                    dismiss()
                    onConfirm(it)
                }
            }
        }
}
