package com.belvenex.appnew.fiveonehl.ui.index.home

import com.belvenex.appnew.fiveonehl.net.HttpRequester

object HomeDataHelper {

    /** Toggles following [userId]; the server answers "y" (now followed) or "n". */
    fun doFollow(userId: String, success: (String?) -> Unit, fail: () -> Unit) {
        HttpRequester.requestPost("user/doFollow", String::class.java, hashMapOf("id" to userId), success, { fail() })
    }
}
