package app.audio.callbacks

import android.media.MediaPlayer
import app.audio.core.AppContextHolder
import app.common.util.ConnectivityUtil
import com.belvenex.appnew.fiveonehl.bean.event.EventMusic
import com.belvenex.appnew.fiveonehl.service.AudioPlayerService

class CompletionListenerAlt(private val service: AudioPlayerService, private val onCompletionListener: () -> Unit) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer?) {
        // Offline, completion is ignored: playing flag, progress and auto-advance to the next
        // chapter stay untouched.
        if (ConnectivityUtil.isConnected(AppContextHolder.appContext)) {
            service.setPlaying(false)
            service.progress.value = 0
            o.a.a.c.b().g(EventMusic("harmony"))
            onCompletionListener.invoke()
            // Runs after progress is reset; uses PlayChapterAction and CantPlayHandlerAlt.
            service.playNextChapter(PlayChapterAction(service), EmptyActionEight, CantPlayHandlerAlt)
        }

    }

}
