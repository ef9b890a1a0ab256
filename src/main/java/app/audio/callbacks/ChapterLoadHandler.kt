/*
 * Takes loaded chapter info, stores it in the service's chapterInfo holder, stops the current
 * player, prepares the new chapter, sets chapterLoaded and finally runs the caller's callback.
 */
package app.audio.callbacks

import com.belvenex.appnew.fiveonehl.bean.response.novel.NovelChapterInfoBean
import com.belvenex.appnew.fiveonehl.service.AudioPlayerService

class ChapterLoadHandler(private val service: AudioPlayerService, private val onLoaded: () -> Unit) : (NovelChapterInfoBean) -> Unit {
    override fun invoke(data: NovelChapterInfoBean) {
        service.chapterInfo().value = data
        service.mediaPlayer.stop()
        val info = service.chapterInfo().value

        // The let skips preparation when the stored value is null; PlayStartReporter reads
        // chapterInfo again later.
        info?.let {service.prepareChapter(it, PlayStartReporter(service), PrepareFailedAction)}
        service.chapterLoaded = true
        onLoaded.invoke()
    }
}
