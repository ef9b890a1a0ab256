/*
 * Opens MainActivity on the game or image tab and waits for the tab fragment's first six blocks
 * from the stub server. Each block holds an inner list and may hold a banner. The tests check the
 * inner list layouts, item texts and taps that open PostDetailActivity. They also check the banner
 * tap that opens an ad URL and sends a track request, and the 更多 button that opens
 * ModuleDetailActivity with the block's filter JSON. Paging is checked too: six blocks per page,
 * seven in all, with an empty third page ending the load more, and a malformed filter keeps only
 * its style.
 */
package com.belvenex.appnew.fiveonehl.ui.index.source

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvenex.appnew.fiveonehl.bean.SourceGameBlockBean
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.belvenex.appnew.fiveonehl.core.BaseListFragment
import com.belvenex.appnew.fiveonehl.stub.StubServer
import com.belvenex.appnew.fiveonehl.ui.MainActivity
import com.belvenex.appnew.fiveonehl.ui.post.topic.PostDetailActivity
import com.belvenex.appnew.fiveonehl.ui.search.ModuleDetailActivity
import com.belvenex.appnew.fiveonehl.ui.feedback.ClickUtils
import com.belvenex.appnew.fiveonehl.waitUntil
import com.fktv.app.R
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A tall screen so that several blocks are laid out at once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class BlockListTest {

    private val stub = StubServer()
    /**
     * Set by open and read by started and scrollPastLastPage.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        stub.start()
    }

    @After
    fun tearDown() {
        stub.shutdown()
    }

    /** MainActivity on a tab, once the tab's first page of blocks is shown. */
    @Suppress("UNCHECKED_CAST")
    private fun open(tab: Int): Pair<RecyclerView, List<SourceGameBlockBean>> {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The game tab's fragment is shown by default, so another tab is only tapped once a
        // fragment exists.
        waitUntil { main.supportFragmentManager.findFragmentById(R.id.fl_content) != null }
        if (tab != R.id.tab_game) main.findViewById<View>(tab).performClick()
        lateinit var fragment: BaseListFragment<SourceGameBlockBean>
        // The fragment is looked up again on every check, because a tab tap replaces it.
        waitUntil {
            fragment = main.supportFragmentManager.findFragmentById(R.id.fl_content) as BaseListFragment<SourceGameBlockBean>
            fragment.adapter.data.size == 6 && fragment.view != null
        }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // At least two blocks must be laid out, since tests read positions 0 and 1.
        waitUntil { list.childCount > 1 }
        return list to fragment.adapter.data
    }

    private fun block(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    private fun inner(list: RecyclerView, position: Int) = block(list, position).findViewById<RecyclerView>(R.id.rv_list)

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun started(): Intent = shadowOf(main).nextStartedActivity

    /** Taps 更多 on a block and returns the module screen's intent, with its filter as a map. */
    private fun more(list: RecyclerView, position: Int): Pair<Intent, Map<*, *>> {
        ClickUtils.initLastClickTime()
        block(list, position).findViewById<View>(R.id.itv_header_more).performClick()
        val intent = started()
        assertEquals(ModuleDetailActivity::class.java.name, intent.component!!.className)
        // The filter extra is JSON, parsed here into a map.
        return intent to Gson().fromJson(intent.getStringExtra("filter"), Map::class.java)
    }

    /** Scrolls past the 7 blocks' second page: the empty third page ends the load more. */
    private fun scrollPastLastPage(list: RecyclerView, blocks: List<*>) {
        // Position 6 is past the first page's six blocks, so page 2 loads and adds one block;
        // position 7 then asks for page 3, which is empty.
        list.scrollToPosition(6)
        waitUntil { blocks.size == 7 }
        list.scrollToPosition(7)
        waitUntil { (main.supportFragmentManager.findFragmentById(R.id.fl_content) as BaseListFragment<*>).adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
    }

    /**
     * Depth-first search for the first ImageView, used to tap the banner without knowing its view
     * classes.
     */
    private fun firstImage(view: View): ImageView? = view as? ImageView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { firstImage(group.getChildAt(it)) } }

    @Test
    fun gameTabShowsBlocksBannerAndOpensThem() {
        val (list, _) = open(R.id.tab_game)
        // The game tab asks for blocks with position "game".
        assertEquals("game", stub.lastParams("post/gameBlock")!!["position"])
        val row = inner(list, 0)
        assertEquals(RecyclerView.HORIZONTAL, (row.layoutManager as LinearLayoutManager).orientation)
        // The first block's items scroll in a horizontal row, the second block's sit in a
        // three-column grid.
        assertEquals(3, (inner(list, 1).layoutManager as GridLayoutManager).spanCount)
        val game = row.getChildAt(0)
        // Name, clicks and coins of the first game item.
        assertEquals(listOf("热门游戏1", "107", "5"), listOf(R.id.tv_game_name, R.id.itv_clicks, R.id.itv_coin_num).map { text(game, it) })
        game.performClick()
        assertEquals("g1", started().getStringExtra(PostDetailActivity.id_key))

        val banner = block(list, 0).findViewById<View>(R.id.banner_view)
        assertEquals(View.VISIBLE, banner.visibility)
        firstImage(banner)!!.performClick()
        // Tapping the banner image starts an intent whose data is the ad URL, and sends a track
        // request naming the ad.
        assertEquals("https://ads.example/game", started().dataString)
        waitUntil { stub.lastParams("system/track") == mapOf("type" to "ad", "id" to "ad1", "name" to "Game banner") }

        val (intent, filter) = more(list, 0)
        assertEquals(mapOf("tag" to "t1", "style" to "1"), filter)
        assertEquals("game", intent.getStringExtra("type"))
        // The module screen takes the block's title as its own.
        assertEquals("热门游戏", Robolectric.buildActivity(ModuleDetailActivity::class.java, intent).setup().get().title)
    }

    @Test
    fun imageTabShowsBlocksAndOpensThem() {
        val (list, blocks) = open(R.id.tab_image)
        assertEquals("image", stub.lastParams("post/imageBlock")!!["position"])
        assertEquals(View.VISIBLE, block(list, 0).findViewById<View>(R.id.banner_view).visibility)
        val image = inner(list, 0).getChildAt(0)
        assertEquals(listOf("热门图集1", "人气1031", "全11张"),
            listOf(R.id.tv_image_name, R.id.tv_image_clicked, R.id.itv_img_count).map { text(image, it) })
        image.performClick()
        assertEquals("i1", started().getStringExtra(PostDetailActivity.id_key))
        val (intent, filter) = more(list, 1)
        assertEquals(mapOf("tag" to "t2", "style" to "2"), filter)
        assertEquals("image", intent.getStringExtra("type"))
        scrollPastLastPage(list, blocks)
    }

    @Test
    fun badFilterPagingAndBannerOnlyFirst() {
        // The first block gets a malformed filter string.
        stub.data.getAsJsonArray("gameBlocks")[0].asJsonObject.addProperty("filter", "{bad")
        val (list, blocks) = open(R.id.tab_game)
        // With a malformed filter, the 更多 intent's filter holds only the style.
        assertEquals(mapOf("style" to "1"), more(list, 0).second)

        scrollPastLastPage(list, blocks)
        assertEquals("3", stub.lastParams("post/gameBlock")!!["page"])
        assertEquals(7, blocks.size)
        // Three pages were requested with a page size of 6, giving 6 + 1 + 0 = 7 blocks.
        assertEquals("6", stub.lastParams("post/gameBlock")!!["page_size"])
        assertEquals("ad1", blocks[6].banner!![0].id)
        // Block 6 carries banner data, but its banner is hidden: only the first block shows one.
        assertEquals(View.GONE, block(list, 6).findViewById<View>(R.id.banner_view).visibility)
    }
}
