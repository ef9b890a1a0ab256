/*
 * Runs the audio player service under Robolectric against a local stub server, with fake media
 * lengths registered for each chapter URL so the shadow media player can play them. Each test
 * starts the service on one chapter and moves the main looper's clock forward to stand in for
 * playback time. It then checks the EventMusic events the service posts on the default EventBus,
 * the chapter-info requests the stub recorded, and the service's live values. The cases are moving
 * on to the next chapter, a next chapter that can't be played, the last chapter ending, and a
 * chapter ending while offline.
 */
package com.belvenex.appnew.fiveonehl.service

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import com.belvenex.appnew.fiveonehl.bean.event.EventMusic
import com.belvenex.appnew.fiveonehl.stub.StubServer
import com.belvenex.appnew.fiveonehl.waitUntil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AudioPlayerServiceTest {

    private val stub = StubServer()
    private val events = mutableListOf<EventMusic>()

    @Subscribe
    fun onEvent(event: EventMusic) {
        events.add(event)
    }

    @Before
    fun setUp() {
        val base = stub.start()
        // Lengths in ms keyed by chapter id, for example 125450 ms, which the service shows as
        // "02:05". The data source must match the URL the service plays, built from the stub's
        // base, or the shadow player has no info for it.
        mapOf(101 to 125450, 102 to 60000, 201 to 30000).forEach { (id, ms) ->
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${base}audio/$id.mp3"), ShadowMediaPlayer.MediaInfo(ms, 0))
        }
        // Registered only after the stub is up, and unregistered in tearDown, because the default
        // bus is shared by every test in the run.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        stub.shutdown()
    }

    private fun start(id: String): AudioPlayerService {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, AudioPlayerService::class.java).putExtra(AudioPlayerService.CHAPTER_ID, id)
        // startCommand is called with flags 0 and start id 1; the chapter info comes over HTTP, so
        // the test waits for the first "play" event before returning.
        val service = Robolectric.buildService(AudioPlayerService::class.java, intent).create().startCommand(0, 1).get()
        waitUntil { events.any { it.type == "play" } }
        return service
    }

    /**
     * Advances the main looper's clock by ms and runs every task due by then, which is how
     * playback time passes for the shadow player.
     */
    private fun play(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun of(type: String) = events.filter { it.type == type }

    /**
     * The id of each chapter-info request, in order, showing which chapters the service fetched.
     */
    private fun infoRequests() = stub.requests.filter { it.first == "novel/chapterInfo" }.map { it.second["id"] }

    @Test
    fun playsChapterThenNext() {
        val service = start("101")
        assertEquals("02:05", service.durationText.value)
        assertEquals(101, of("play").single().chapter?.id)
        assertEquals(125450, of("progressMax").single().value)
        play(1000)
        // After 1000 ms there must be at least three position events, and the last one must be at
        // 900 ms or later.
        assertTrue(of("pos").size >= 3 && of("pos").last().value!! >= 900)
        play(124_500) // ends at 125550 ms, before the old poller wakes (125800 ms)
        waitUntil { of("play").size == 2 }
        assertEquals(listOf("101", "102"), infoRequests())
        assertEquals(1, of("harmony").size)
        assertEquals(102, of("play").last().chapter?.id)
        assertEquals(60000, of("progressMax").last().value)
        assertTrue(service.mediaPlayer.isPlaying)
        val polled = of("pos").size
        play(3000)
        // Exactly 10 position events in 3000 ms, one every 300 ms, so a second poller still
        // running for chapter 101 would raise the count.
        assertEquals(10, of("pos").size - polled)
    }

    @Test
    fun lockedNextChapterCantPlay() {
        start("102")
        play(60_500)
        // Chapter 102 lasts 60000 ms, so 60500 ms passes its end; chapter 103 only gets a cantPlay
        // event and no info request.
        assertEquals(103, of("cantPlay").single().chapter?.id)
        assertEquals(listOf("102"), infoRequests())
    }

    @Test
    fun lastChapterStopsAtItsEnd() {
        val service = start("201")
        play(30_500)
        assertEquals(1, of("harmony").size)
        // Once the last chapter ends, progress is reset to 0 and playing turns false, with no
        // request for a following chapter.
        assertEquals(0, service.progress.value)
        assertEquals(false, service.playing.value)
        assertTrue(of("cantPlay").isEmpty() && infoRequests() == listOf("201"))
    }

    @Test
    fun offlineCompletionChangesNothing() {
        val service = start("101")
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the device count as offline when the chapter ends.
        shadowOf(cm).setActiveNetworkInfo(null)
        play(126_000)
        assertTrue(of("harmony").isEmpty() && infoRequests() == listOf("101"))
        // Progress stays near the 125450 ms end and playing stays true: nothing is reset or
        // fetched.
        assertTrue(service.progress.value!! > 120_000)
        assertEquals(true, service.playing.value)
    }
}
