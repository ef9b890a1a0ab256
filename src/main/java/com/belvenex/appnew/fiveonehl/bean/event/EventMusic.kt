package com.belvenex.appnew.fiveonehl.bean.event

import com.belvenex.appnew.fiveonehl.bean.response.novel.NovelChapter

/**
 * Posted by the audio player: type is "play", "progressMax", "pos", "harmony" or "cantPlay";
 * value is a time in ms where the type has one; chapter where the type names one.
 */
class EventMusic(val type: String, val value: Int? = null, val chapter: NovelChapter? = null)
