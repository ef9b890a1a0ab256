package app.audio.callbacks

import com.belvenex.appnew.fiveonehl.service.AudioPlayerService

/**
 * No-argument callback that calls updatePlayState(true) on the wrapped service each time it runs.
 */
class StartChapterLoadedAction(private val service: AudioPlayerService) : () -> Unit {
    override fun invoke() {
        service.updatePlayState(true)
    }
}
