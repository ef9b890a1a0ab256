/*
 * MediaPlayer prepared listener that resets progress to 0, publishes the track length as text,
 * starts playback through the service, then runs the injected callback.
 */
package app.audio.callbacks

import android.media.MediaPlayer
import com.belvenex.appnew.fiveonehl.service.AudioPlayerService

class PreparedListener(private val service: AudioPlayerService, private val onPreparedListener: () -> Unit) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer?) {
        service.progress.value = 0
        // duration shown as mm:ss
        val seconds = service.mediaPlayer.duration / 1000
        // Example: duration 185400 ms gives 185 s, shown as 03:05; minutes are not capped, so 65
        // minutes shows 65:00.
        service.durationText.value = String.format("%02d:%02d", seconds / 60, seconds % 60)
        service.startPlayback()
        onPreparedListener.invoke()
    }
}
