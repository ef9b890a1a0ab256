package app.audio.callbacks

import com.belvenex.appnew.fiveonehl.bean.event.EventMusic
import com.belvenex.appnew.fiveonehl.bean.response.novel.NovelChapterInfoBean
import com.belvenex.appnew.fiveonehl.service.AudioPlayerService

class PlayStartReporter(private val service: AudioPlayerService) : () -> Unit {
    override fun invoke() {
        // Unchecked cast: throws if chapterInfo holds null or another type, before any event is
        // built.
        o.a.a.c.b().g(EventMusic("play", chapter = (service.chapterInfo().value as NovelChapterInfoBean).chapter))
        service.currentChapterId = (service.chapterInfo().value as NovelChapterInfoBean).chapter.id.toString()
        o.a.a.c.b().g(EventMusic("progressMax", service.mediaPlayer.duration))

    }
}
