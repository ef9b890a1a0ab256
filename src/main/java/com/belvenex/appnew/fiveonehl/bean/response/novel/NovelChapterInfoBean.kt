package com.belvenex.appnew.fiveonehl.bean.response.novel

/** novel/chapterInfo's answer: the chapter, its audio, and the chapter after it (null after the last). */
class NovelChapterInfoBean(val chapter: NovelChapter, val audio_url: String? = null, val next_chapter: NovelChapter? = null)
