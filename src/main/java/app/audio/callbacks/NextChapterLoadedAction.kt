package app.audio.callbacks

import com.belvenex.appnew.fiveonehl.service.AudioPlayerService

/**
 * Callback PlayChapterAction passes to loadChapter; it calls updatePlayState(true) on the service.
 */
class NextChapterLoadedAction(private val service: AudioPlayerService) : () -> Unit {
    override fun invoke() {
        service.updatePlayState(true)
    }
}
