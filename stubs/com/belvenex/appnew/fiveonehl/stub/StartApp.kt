/*
 * Waits until some RecyclerView has items, lays the decor view out at 400×800 to match the mdpi
 * qualifiers, then collects every shown non-empty TextView and draws the tree into the PNG; the
 * server is shut down even on failure.
 */
package com.belvenex.appnew.fiveonehl.stub

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvenex.appnew.fiveonehl.ui.MainActivity
import com.belvenex.appnew.fiveonehl.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.ByteBuffer

/**
 * The host's part of README's start command (Robolectric stands in for the device): starts the
 * server stand-in on 127.0.0.1:8080, launches MainActivity, prints the texts its first screen
 * shows (also to target/main-screen.txt) and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-mdpi")
class StartApp {

    @Test
    fun start() {
        // Native graphics must first run on this thread: Glide's threads can't set it up.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
        val stub = StubServer()
        stub.start(8080)
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val root = activity.window.decorView
            waitUntil { root.allViews().filterIsInstance<RecyclerView>().any { (it.adapter?.itemCount ?: 0) > 0 } }
            root.measure(
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY)
            )
            root.layout(0, 0, 400, 800)
            val texts = root.allViews().filterIsInstance<TextView>().filter { it.isShown && it.text.isNotEmpty() }.map { it.text }
            File("target").mkdirs()
            File("target/main-screen.txt").writeText(texts.joinToString("\n"))
            println("Main screen:\n" + texts.joinToString("\n"))
            val bitmap = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } finally {
            stub.shutdown()
        }
    }

    private fun View.allViews(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).allViews() } } ?: emptyList())
}
