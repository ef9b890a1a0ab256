/*
 * Suspending loop that copies the media player's current position into the service's progress
 * holder and posts it as a "pos" event while playback continues.
 */
package app.audio.callbacks

import com.belvenex.appnew.fiveonehl.bean.event.EventMusic
import com.belvenex.appnew.fiveonehl.service.AudioPlayerService
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus

class PositionPoller(private val service: AudioPlayerService) {
    // Publishes the playback position every 300 ms while the player is playing.
    suspend fun poll() {
        try {
            // Rechecked each pass, so polling ends within one delay after playback stops; if not
            // playing on entry it returns at once.
            while (service.mediaPlayer.isPlaying) {
                service.progress.value = service.mediaPlayer.currentPosition
                EventBus.getDefault().post(EventMusic("pos", service.progress.value))
                delay(300L)
            }
        } catch (e: Exception) {
            // Any exception, including cancellation thrown from delay, is printed and ends the
            // poll.
            e.printStackTrace()
        }
    }
}
