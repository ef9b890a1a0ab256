/*
 * A plain screen that sets only its top bar title, 网页.
 */
package com.belvenex.appnew.fiveonehl.ui.web

import com.belvenex.appnew.fiveonehl.core.PlainActivity

class WebActivity : PlainActivity() {

    override fun getTopBarTitle() = "网页"
}
