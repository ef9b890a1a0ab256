package app.audio.callbacks

import com.belvenex.appnew.fiveonehl.bean.response.novel.NovelChapter
import com.belvenex.appnew.fiveonehl.service.AudioPlayerService

/**
 * Loads the given chapter by its id converted to a string, passing NextChapterLoadedAction and the
 * no-op NextChapterLoadFailedAction as callbacks.
 */
class PlayChapterAction(private val service: AudioPlayerService) : (NovelChapter) -> Unit {
    override fun invoke(chapter: NovelChapter) {
        service.loadChapter(chapter.id.toString(), NextChapterLoadedAction(service), NextChapterLoadFailedAction)
    }
}
