package com.belvenex.appnew.fiveonehl.bean.response.novel

/** A chapter of a novel's audio; can_play is "y" where the current user may play it. */
class NovelChapter(val id: Int = 0, val title: String? = null, val can_play: String? = null)
