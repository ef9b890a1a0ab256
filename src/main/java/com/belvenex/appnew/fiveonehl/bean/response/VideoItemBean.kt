package com.belvenex.appnew.fiveonehl.bean.response

import com.belvenex.appnew.fiveonehl.bean.response.tag.TagBean

/** A video in a list; an ad when is_ad is "y", a short video ("douyin" position) with its player page. */
class VideoItemBean {
    var id: String? = null
    var name: String? = null
    var type: String? = null
    var link: String? = null
    var is_ad: String? = null
    var position: String? = null
    var realPage = 0
    var img_x: String? = null
    var duration: String? = null
    var click: String? = null
    var favorite: String? = null
    var comment: String? = null
    var time_label: String? = null
    val video_user: VideoUserBean? = null
    var tags: List<TagBean>? = null

    fun getIsAd() = is_ad == "y"
}

/** The author of a video or post; is_follow is "y" when the current user follows them. */
class VideoUserBean {
    var id: String = ""
    var nickname: String? = null
    var img: String? = null
    var is_vip: String? = null
    var is_up: String? = null
    var is_follow: String? = null
}
