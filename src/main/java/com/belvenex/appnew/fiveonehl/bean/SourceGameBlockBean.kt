package com.belvenex.appnew.fiveonehl.bean

import com.belvenex.appnew.fiveonehl.bean.response.SourceGameBean
import com.belvenex.appnew.fiveonehl.bean.response.home.AdBean
import com.chad.library.adapter.base.entity.MultiItemEntity

/** A block of the 游戏/图片 home: itemType 1 is one horizontal row, 2 a grid; filter is a JSON object. */
class SourceGameBlockBean : MultiItemEntity {
    override var itemType: Int = 0
    var name: String? = null
    var filter: String? = null
    var style: Int = 0
    var items: List<SourceGameBean> = emptyList()

    /** The ads set by the fragment on the first block of a page (not from the server). */
    var banner: List<AdBean>? = null
}
