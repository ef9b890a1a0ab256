package app.audio.callbacks

import com.belvenex.appnew.fiveonehl.service.AudioPlayerService

/**
 * Callback PlayChapterActionAlt passes to loadChapter; invoking it calls updatePlayState(true) on
 * the service.
 */
class NextChapterLoadedActionAlt(private val service: AudioPlayerService) : () -> Unit {
    override fun invoke() {
        service.updatePlayState(true)
    }
}
