package com.belvenex.appnew.fiveonehl.service

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.IBinder
import androidx.lifecycle.MutableLiveData
import app.audio.callbacks.AfterCompletionAction
import app.audio.callbacks.ChapterLoadHandler
import app.audio.callbacks.CompletionListener
import app.audio.callbacks.PositionPoller
import app.audio.callbacks.PreparedListener
import app.audio.callbacks.StartChapterLoadFailedAction
import app.audio.callbacks.StartChapterLoadedAction
import com.belvenex.appnew.fiveonehl.bean.response.novel.NovelChapter
import com.belvenex.appnew.fiveonehl.bean.response.novel.NovelChapterInfoBean
import com.belvenex.appnew.fiveonehl.net.HttpRequester
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Plays a novel's chapters one after another. Started with [CHAPTER_ID]: loads the chapter
 * (ChapterLoadHandler), prepares its audio (PreparedListener, then PlayStartReporter), polls the
 * position while playing (PositionPoller) and at the end goes on to the next chapter (CompletionListener).
 */
class AudioPlayerService : Service() {

    val mediaPlayer = MediaPlayer()
    val progress = MutableLiveData<Int>()
    val durationText = MutableLiveData<String>()
    val playing = MutableLiveData<Boolean>()
    var chapterLoaded = false
    var currentChapterId: String? = null
    private val chapterInfo = MutableLiveData<NovelChapterInfoBean>()
    private val scope = MainScope()
    private var poller: Job? = null

    fun chapterInfo() = chapterInfo

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        mediaPlayer.setOnCompletionListener(CompletionListener(this, AfterCompletionAction))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.getStringExtra(CHAPTER_ID)?.let { loadChapter(it, StartChapterLoadedAction(this), StartChapterLoadFailedAction) }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        mediaPlayer.release()
        super.onDestroy()
    }

    /** Asks the server for a chapter; ChapterLoadHandler keeps it, prepares it and then calls onLoaded. */
    fun loadChapter(id: String, onLoaded: () -> Unit, onFailed: () -> Unit) {
        chapterLoaded = false
        HttpRequester.requestPost("novel/chapterInfo", NovelChapterInfoBean::class.java, mapOf("id" to id),
            { it?.let(ChapterLoadHandler(this, onLoaded)) }, { onFailed() })
    }

    /** Sets the chapter's audio on the player; onPrepared runs once it has started, onFailed on a player error. */
    fun prepareChapter(info: NovelChapterInfoBean, onPrepared: () -> Unit, onFailed: () -> Unit) {
        mediaPlayer.reset()
        mediaPlayer.setOnPreparedListener(PreparedListener(this, onPrepared))
        mediaPlayer.setOnErrorListener { _, _, _ -> onFailed(); true }
        mediaPlayer.setDataSource(info.audio_url)
        mediaPlayer.prepareAsync()
    }

    fun startPlayback() {
        mediaPlayer.start()
        setPlaying(true)
        poller?.cancel()
        poller = scope.launch { PositionPoller(this@AudioPlayerService).poll() }
    }

    fun setPlaying(playing: Boolean) {
        this.playing.value = playing
    }

    /** The play state the user asked for (a loaded chapter plays as soon as it is prepared). */
    fun updatePlayState(playing: Boolean) = setPlaying(playing)

    /** Hands the current chapter's next chapter to play, or to cantPlay where the user may not play it; none when there is none. */
    fun playNextChapter(play: (NovelChapter) -> Unit, none: () -> Unit, cantPlay: (NovelChapter) -> Unit) {
        val next = chapterInfo.value?.next_chapter ?: return none()
        if (next.can_play == "y") play(next) else cantPlay(next)
    }

    companion object {
        const val CHAPTER_ID = "chapter_id"
    }
}
