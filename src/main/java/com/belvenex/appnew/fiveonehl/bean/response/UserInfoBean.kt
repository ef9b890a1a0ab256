/*
 * The current user as MyApp holds it; a fresh instance has empty strings, a null img, and "n" for
 * is_vip and is_up.
 */
package com.belvenex.appnew.fiveonehl.bean.response

class UserInfoBean {
    @JvmField var user_id: String = ""
    var username: String = ""
    var nickname: String = ""
    var img: String? = null
    var is_vip: String = "n"
    var is_up: String = "n"
    var group_name: String = ""
    var group_end_time: String = ""
    var vip_buy_tips: String = ""
    var balance: String = ""
}
