/*
 * Checks the search screen and its CommonLongListFragment against StubServer: the recommendations,
 * the ranking list, the item layout each key map selects, paging, the empty state, where each item
 * leads and how following an author updates the rows. list puts a fragment with a given key map
 * into the ranking slot of a fresh SearchActivity and waits for a known number of videos. The stub
 * filters, sorts and pages video/list by those same keys. Rows are read through row, which lays
 * the RecyclerView out by hand. Laying out the last loaded row also makes the list ask for the
 * next page.
 */
package com.belvenex.appnew.fiveonehl.ui.search

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvenex.appnew.fiveonehl.stub.StubServer
import com.belvenex.appnew.fiveonehl.ui.MainActivity
import com.belvenex.appnew.fiveonehl.ui.feedback.ClickUtils
import com.belvenex.appnew.fiveonehl.ui.index.selected.child.PlayListActivity
import com.belvenex.appnew.fiveonehl.ui.movie.MovieDetailsActivity
import com.belvenex.appnew.fiveonehl.ui.search.child.CommonLongListFragment
import com.belvenex.appnew.fiveonehl.waitUntil
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.fktv.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private val stub = StubServer()

    @Before fun setUp() { stub.start() }

    @After fun tearDown() { stub.shutdown() }

    /**
     * A null intent launches the screen with no extras.
     */
    private fun search(intent: Intent? = null) = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()

    /** A list with [map] on the search screen, once [count] videos arrived. */
    private fun list(map: HashMap<String, String>?, count: Int): CommonLongListFragment {
        val fragment = CommonLongListFragment.newInstance(map)
        // replace swaps out the ranking fragment that the screen itself placed in this slot.
        search().supportFragmentManager.beginTransaction().replace(R.id.fl_search_ranking, fragment).commitNow()
        // count must match what the stub returns for the map's first page, which is at most 10
        // because page_size defaults to 10.
        waitUntil { fragment.adapter!!.data.size == count }
        return fragment
    }

    /** Lays the list out with [position] in view and gives that row. */
    private fun CommonLongListFragment.row(position: Int): View {
        val rv = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolling before layout makes the layout bind the asked position. Measure and layout are
        // done by hand at 720 by 1600 px so the holders exist at once; a position that was not
        // laid out gives null and fails at !!.
        rv.scrollToPosition(position)
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 720, 1600)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun searchShowsRecommendationsAndRanking() {
        // The search screen is opened from MainActivity's search entry, so it gets the intent that
        // entry builds.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ClickUtils.initLastClickTime()
        main.findViewById<View>(R.id.entry_search).performClick()
        val page = search(shadowOf(main).nextStartedActivity)
        val recommend = page.findViewById<LinearLayout>(R.id.ll_search_recommend)
        waitUntil { recommend.childCount == 3 }
        assertEquals("星际远航", (recommend.getChildAt(0) as TextView).text)
        assertEquals(View.GONE, page.findViewById<View>(R.id.pb_search_loading).visibility)
        val ranking = page.supportFragmentManager.findFragmentById(R.id.fl_search_ranking) as CommonLongListFragment
        // The ranking list fills its first page of 10 and asks video/list with ranking=1; the stub
        // sorts by click count, highest first.
        waitUntil { ranking.adapter!!.data.size == 10 }
        assertEquals("1", stub.lastParams("video/list")!!["ranking"])
        // The top three rows show the rank image; from the fourth row on, a number shows instead.
        for (i in 0..2) assertEquals(View.VISIBLE, ranking.row(i).findViewById<View>(R.id.iv_videoranking).visibility)
        val first = ranking.row(0)
        // The first row's click count appears abbreviated, while the fourth row's 9500 appears as
        // is. Tags get a # prefix.
        assertEquals("9.8w", first.text(R.id.tv_clicks))
        assertEquals("#科幻", (first.findViewById<RecyclerView>(R.id.rv_tag).getChildAt(0) as TextView).text)
        val fourth = ranking.row(3)
        assertEquals(View.GONE, fourth.findViewById<View>(R.id.iv_videoranking).visibility)
        assertEquals("4", fourth.text(R.id.tv_videoranking_id))
        assertEquals("9500", fourth.text(R.id.tv_clicks))
        // A failed reload keeps the recommendations and shows the failure.
        stub.failSearchRecommend = true
        page.viewModel.loadInfo()
        waitUntil { page.viewModel.success.value == false }
        assertEquals(3, page.viewModel.infoBean.value!!.items!!.size)
        assertEquals(3, recommend.childCount)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tv_search_failed).visibility)
    }

    @Test
    fun layoutByKeysAndPaging() {
        // Builds a fragment whose map sets each given key to 1 and reads the item layout chosen
        // from those keys. An empty map and no map choose the same layout.
        fun layout(vararg keys: String) = CommonLongListFragment.newInstance(HashMap(keys.associateWith { "1" })).itemLayoutId
        assertEquals(R.layout.item_video_style9, layout("show_video_user", "style9"))
        assertEquals(R.layout.item_video_style8, layout("show_video_user"))
        assertEquals(R.layout.item_rankinglist_movie, layout("ranking"))
        assertEquals(R.layout.video_long_item1, layout())
        assertEquals(R.layout.video_long_item1, CommonLongListFragment.newInstance().itemLayoutId)
        assertEquals("星际远航", list(null, 10).row(0).text(R.id.tv_video_title))
        // With a page size of 10, laying out row 9, the last loaded, makes the list ask for page
        // 2. That page drops 10 and takes the remaining 2 videos, 12 in all. Laying out row 11
        // then asks for page 3, which drops 20 of the 12 and comes back empty, so loading more
        // ends.
        val paged = list(hashMapOf("ranking" to "1"), 10)
        paged.row(9)
        waitUntil { paged.adapter!!.data.size == 12 }
        assertEquals("2", stub.lastParams("video/list")!!["page"])
        paged.row(11)
        waitUntil { paged.adapter!!.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
        assertEquals("3", stub.lastParams("video/list")!!["page"])
        // name is not a paging or layout key, so the stub keeps only videos whose name equals it.
        // None does, and the list shows its empty view.
        val empty = list(hashMapOf("ranking" to "1", "name" to "无此视频"), 0)
        waitUntil { empty.adapter!!.hasEmptyView() }
        assertEquals("当前页面暂无内容", (empty.adapter!!.emptyLayout!!.getChildAt(0) as TextView).text)
    }

    @Test
    fun itemsRouteAndFollowSyncs() {
        // Sorted by clicks, rows 0, 1 and 2 are v1, v2 and v3. Each click's started activity is
        // read in order from the shadow.
        val ranking = list(hashMapOf("ranking" to "1"), 10)
        val shadow = shadowOf(ranking.requireActivity())
        // Row 1 is reported to system/track with its id and opens its link as a data URI.
        ranking.row(1).performClick()
        waitUntil { stub.lastParams("system/track")?.get("id") == "v2" }
        assertEquals("https://ads.example/search", shadow.nextStartedActivity.dataString)
        // Row 2 opens PlayListActivity with the video id, a page value and the canvas type.
        ranking.row(2).performClick()
        val play = shadow.nextStartedActivity
        assertEquals(PlayListActivity::class.java.name, play.component!!.className)
        assertEquals(listOf("v3", "3", "short"), listOf("id", "page", "canvas").map { play.getStringExtra(it) })
        // Row 0 opens the movie detail screen by id.
        ranking.row(0).performClick()
        val movie = shadow.nextStartedActivity
        assertEquals(MovieDetailsActivity::class.java.name to "v1", movie.component!!.className to movie.getStringExtra("id"))

        // show_video_user keeps only videos with an author. Each author's is_follow comes from the
        // stub's follows, which do not yet hold 2001.
        val users = list(hashMapOf("show_video_user" to "1"), 3)
        assertEquals("+ 关注", users.row(0).text(R.id.tv_postuser_follow))
        // One follow of the first row's author, 2001, must also turn the second row to followed
        // while the third row stays unfollowed. The stub must then hold 2001 in follows.
        users.row(0).findViewById<View>(R.id.tv_postuser_follow).performClick()
        waitUntil { stub.lastParams("user/doFollow")?.get("id") == "2001" }
        assertEquals(listOf("已关注", "已关注", "+ 关注"), (0..2).map { users.row(it).text(R.id.tv_postuser_follow) })
        assertEquals(true, "2001" in stub.follows)
    }
}
