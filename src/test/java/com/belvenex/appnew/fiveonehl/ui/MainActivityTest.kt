/*
 * Starts MainActivity against the stub server and checks that the config and user info load and
 * that the game tab's fragment is shown first. It then checks that tapping a tab swaps the
 * fragment in fl_content and marks that tab as selected. The second test taps a tab while the stub
 * is held, to show the choice survives the late answers.
 */
package com.belvenex.appnew.fiveonehl.ui

import android.widget.TextView
import com.belvenex.appnew.fiveonehl.MyApp
import com.belvenex.appnew.fiveonehl.stub.StubServer
import com.belvenex.appnew.fiveonehl.ui.index.source.GameBlockListFragment
import com.belvenex.appnew.fiveonehl.ui.index.source.ImageBlockListFragment
import com.belvenex.appnew.fiveonehl.ui.mine.MineFragment
import com.belvenex.appnew.fiveonehl.waitUntil
import com.fktv.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val stub = StubServer().apply { start() }

    @After
    fun stop() = stub.shutdown()

    @Test
    fun loadsConfigAndUserThenSwitchesTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Looks the fragment up on every call, because each tab tap replaces it.
        val current = { activity.supportFragmentManager.findFragmentById(R.id.fl_content) }
        // Config and user info arrive as separate HTTP answers, so the test waits for both.
        waitUntil { current() is GameBlockListFragment && MyApp.userInfo().user_id == "1001" }
        assertEquals("2.1.0", MyApp.getConfig().version)
        assertTrue(activity.findViewById<TextView>(R.id.tab_game).isSelected)
        activity.findViewById<TextView>(R.id.tab_image).performClick()
        waitUntil { current() is ImageBlockListFragment }
        activity.findViewById<TextView>(R.id.tab_mine).performClick()
        waitUntil { current() is MineFragment }
        assertTrue(activity.findViewById<TextView>(R.id.tab_mine).isSelected)
    }

    @Test
    fun tabTappedBeforeConfigStays() {
        // The stand-in answers nothing while the test holds its lock.
        val activity = synchronized(stub) {
            // Built and tapped while the stub's lock is held, so the tap lands before any config
            // or user answer.
            Robolectric.buildActivity(MainActivity::class.java).setup().get().apply { findViewById<TextView>(R.id.tab_mine).performClick() }
        }
        // The user/info request is only recorded once the lock has been released; the tab tapped
        // earlier must still be the one shown after that.
        waitUntil { stub.requests.any { it.first == "user/info" } }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_content) is MineFragment)
        assertTrue(activity.findViewById<TextView>(R.id.tab_mine).isSelected)
    }
}
