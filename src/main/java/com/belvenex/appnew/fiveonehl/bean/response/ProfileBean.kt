package com.belvenex.appnew.fiveonehl.bean.response

/** What CustomUserView shows: the name and the VIP / UP marks ("y" or "n"). */
class ProfileBean(val nickname: String?, val is_vip: String?, val is_up: String?)
