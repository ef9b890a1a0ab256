/*
 * Same completion flow as CompletionListener, but hands playNextChapter the PlayChapterAction,
 * NoNextChapterActionAlt and CantPlayHandlerAlt variants.
 */
package app.audio.callbacks

import android.media.MediaPlayer
import app.common.util.ConnectivityUtil
import com.belvenex.appnew.fiveonehl.MyApp
import com.belvenex.appnew.fiveonehl.bean.event.EventMusic
import com.belvenex.appnew.fiveonehl.service.AudioPlayerService
import org.greenrobot.eventbus.EventBus

class CompletionListenerAlt(private val service: AudioPlayerService, private val onCompletionListener: () -> Unit) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer?) {
        if (ConnectivityUtil.isConnected(MyApp.getAppContext())) {
            service.setPlaying(false)
            service.progress.value = 0
            EventBus.getDefault().post(EventMusic("harmony"))
            // The callback runs after progress is reset to 0 and before the next chapter is
            // requested; offline, none of this runs.
            onCompletionListener.invoke()
            service.playNextChapter(PlayChapterAction(service), NoNextChapterActionAlt, CantPlayHandlerAlt)
        }

    }

}
