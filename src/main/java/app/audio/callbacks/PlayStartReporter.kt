/*
 * Run after prepareChapter: posts "play" with the current chapter, stores its id as
 * currentChapterId, then posts "progressMax" with the player duration.
 */
package app.audio.callbacks

import com.belvenex.appnew.fiveonehl.bean.event.EventMusic
import com.belvenex.appnew.fiveonehl.bean.response.novel.NovelChapterInfoBean
import com.belvenex.appnew.fiveonehl.service.AudioPlayerService
import org.greenrobot.eventbus.EventBus

class PlayStartReporter(private val service: AudioPlayerService) : () -> Unit {
    override fun invoke() {
        // chapterInfo must already hold a value, as ChapterLoadHandler ensures; the cast throws on
        // null.
        EventBus.getDefault().post(EventMusic("play", chapter = (service.chapterInfo().value as NovelChapterInfoBean).chapter))
        service.currentChapterId = (service.chapterInfo().value as NovelChapterInfoBean).chapter.id.toString()
        // MediaPlayer duration is in milliseconds, matching the "pos" values.
        EventBus.getDefault().post(EventMusic("progressMax", service.mediaPlayer.duration))

    }
}
