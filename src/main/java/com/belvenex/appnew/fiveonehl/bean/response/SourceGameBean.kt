package com.belvenex.appnew.fiveonehl.bean.response

/** One game or image post in a block. */
class SourceGameBean {
    var id: String = ""
    var title: String = ""
    var img: String = ""
    var love: String = ""
    var money: String = ""
    var click: String = ""
    var img_count: String = ""
    var position: String = ""
}
