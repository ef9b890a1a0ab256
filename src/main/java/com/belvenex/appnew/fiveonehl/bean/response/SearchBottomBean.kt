package com.belvenex.appnew.fiveonehl.bean.response

/** The search page's recommendations. */
class SearchBottomBean {
    var items: List<VideoItemBean>? = null
}
