package com.belvenex.appnew.fiveonehl.bean.response

/** One creator in the creator list; is_follow is "y" when the current user follows them. */
class CreatorBean(
    val user_id: String?,
    val nickname: String?,
    val avatar: String?,
    val fans: Int,
    val resource_num: Int,
    var is_follow: String?
) {
    fun hadFollow() = is_follow == "y"
}
