/*
 * Tests the parser screens against the stub server. The parser entry in MainActivity opens a home
 * screen with three entries, and each entry opens ParsePageActivity titled with its label. The
 * page puts the config's parse_url in its input, loads it in a WebView placed in web_container,
 * has a clear control, and loads a typed URL when open is tapped. Without a parse_url, the page
 * shows a toast, loads nothing and leaves the WebView unattached. Back and the back key walk the
 * WebView history before leaving.
 */
package com.belvenex.appnew.fiveonehl.ui.index.home.child

import android.content.Intent
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.webkit.WebSettings
import android.widget.TextView
import com.belvenex.appnew.fiveonehl.MyApp
import com.belvenex.appnew.fiveonehl.glide.widget.ClearEditText
import com.belvenex.appnew.fiveonehl.stub.StubServer
import com.belvenex.appnew.fiveonehl.ui.MainActivity
import com.belvenex.appnew.fiveonehl.ui.feedback.ClickUtils
import com.belvenex.appnew.fiveonehl.waitUntil
import com.fktv.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ParseTest {

    private val stub = StubServer()

    @Before
    fun setUp() {
        stub.start()
    }

    @After
    fun tearDown() {
        stub.shutdown()
    }

    private fun click(view: View) {
        // Resets the click debounce, so taps made in quick succession each count.
        ClickUtils.initLastClickTime()
        view.performClick()
    }

    private fun loadConfig() {
        // loadConfig reports through a callback that runs on the main looper, which waitUntil
        // idles.
        var loaded = false
        MyApp.loadConfig { loaded = true }
        waitUntil { loaded }
    }

    private fun openPage(intent: Intent) =
        Robolectric.buildActivity(ParsePageActivity::class.java, intent).setup().get()

    /**
     * The default page type is 小说采集.
     */
    private fun openPage() = openPage(
        Intent(MyApp.getAppContext(), ParsePageActivity::class.java).putExtra("KEY_TYPE", "小说采集")
    )

    @Test
    fun parserEntriesOpenPagesThatLoadTheConfiguredThenTheTypedUrl() {
        val url = stub.data.getAsJsonObject("config")["parse_url"].asString
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until MainActivity has loaded the config, so the page will see parse_url.
        waitUntil { MyApp.parseUrl == url }
        click(main.findViewById(R.id.entry_parse))
        val home = Robolectric.buildActivity(ParseHomeActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().get()
        assertEquals("解析器", home.title)

        val pages = listOf(R.id.tv_parse_one to "视频采集浏览器", R.id.tv_parse_two to "小说采集", R.id.tv_parse_three to "小说扫描")
            .map { (id, title) ->
                click(home.findViewById(id))
                // Each entry starts a page whose title is that entry's label.
                openPage(shadowOf(home).nextStartedActivity).also { assertEquals(title, it.title) }
            }
        val page = pages[0]
        val input = page.findViewById<ClearEditText>(R.id.cet_input)
        assertEquals(url, input.text.toString())
        // The configured URL is both shown in the input and loaded in the WebView.
        assertEquals(url, shadowOf(page.webView).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, page.webView.settings.mixedContentMode)
        // The WebView is placed inside web_container.
        assertEquals(page.findViewById<View>(R.id.web_container), page.webView.parent)

        val x = input.width - 1f
        // A tap one pixel from the input's right edge, where the clear control sits, empties the
        // text.
        input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5f, 0))
        input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5f, 0))
        assertEquals("", input.text.toString())

        input.setText("https://other.example/")
        click(page.findViewById<TextView>(R.id.tv_parse_open))
        // Tapping open loads the typed URL in place of the configured one.
        assertEquals("https://other.example/", shadowOf(page.webView).lastLoadedUrl)
    }

    @Test
    fun withoutParseUrlThePageToastsAndLoadsNothing() {
        // parse_url is removed before the config loads, so the page gets no address.
        stub.data.getAsJsonObject("config").remove("parse_url")
        loadConfig()
        val page = openPage()
        waitUntil { ShadowToast.showedCustomToast("无效地址", android.R.id.message) }
        assertNull(shadowOf(page.webView).lastLoadedUrl)
        // The WebView is never attached to the layout.
        assertNull(page.webView.parent)
    }

    @Test
    fun backWalksTheHistoryBeforeLeaving() {
        loadConfig()
        val page = openPage()
        val web = shadowOf(page.webView)
        web.pushEntryToHistory("https://a.example/")
        web.pushEntryToHistory("https://b.example/")
        page.onBackPressed()
        // With two history entries, the first back goes back to the first entry and keeps the page
        // open.
        assertEquals("https://a.example/", page.webView.originalUrl)
        assertFalse(page.isFinishing)
        page.onBackPressed()
        // With no history left, back finishes the page.
        assertTrue(page.isFinishing)

        // The back key: history first, then a first press with none left asks for a second one
        val keyed = openPage()
        val keyedWeb = shadowOf(keyed.webView)
        keyedWeb.pushEntryToHistory("https://a.example/")
        keyedWeb.pushEntryToHistory("https://b.example/")
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // The first key press goes back one entry and is consumed.
        assertTrue(keyed.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals(1, keyedWeb.goBackInvocations)
        assertTrue(keyed.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        // The second press, with no history left, shows the toast and doesn't finish the page.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(keyed.isFinishing)
    }
}
