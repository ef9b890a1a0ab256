package app.audio.callbacks

import com.belvenex.appnew.fiveonehl.bean.event.EventMusic
import com.belvenex.appnew.fiveonehl.bean.response.novel.NovelChapter

object CantPlayHandler : (NovelChapter) -> Unit {
    override fun invoke(chapter: NovelChapter) {
        // Builds a "cantPlay" EventMusic carrying the chapter; no retry or other handling follows.
        o.a.a.c.b().g(EventMusic("cantPlay", chapter = chapter))

    }
}
