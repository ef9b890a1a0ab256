package com.belvenex.appnew.fiveonehl.bean.response

import java.io.Serializable

class PostFileHomeResponse {
    /** A top navigation entry: its key/value pair filters the block list. */
    class PostFileNavItem(var key: String?, var value: String) : Serializable
}
