/*
 * Opens the creator list screens the way the app does, through their start helpers, and waits for
 * the first page from the stub server. The tests check the names, descriptions and follow labels,
 * and that a follow tap changes the label before the request completes. They also check that
 * scrolling requests more pages until the load-more ends and that the subscriptions screen asks
 * with is_follow "1". The last steps check that a follow which fails once the stub is down rolls
 * back the label and the data.
 */
package com.belvenex.appnew.fiveonehl.ui.index.home.child

import android.app.Activity
import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvenex.appnew.fiveonehl.bean.response.CreatorBean
import com.belvenex.appnew.fiveonehl.stub.StubServer
import com.belvenex.appnew.fiveonehl.ui.mine.child.FollowFansActivity
import com.belvenex.appnew.fiveonehl.waitUntil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.fktv.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CreatorListTest {

    private val stub = StubServer()

    @Before
    fun setUp() {
        stub.start()
    }

    @After
    fun tearDown() {
        stub.shutdown()
    }

    /** Starts the screen as the app does and waits for its first page. */
    private fun open(start: (Context) -> Unit): RecyclerView {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        // The start helper only records the intent, so the test reads it back and builds that
        // screen itself with the same extras.
        val intent = shadowOf(host).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        val list = Robolectric.buildActivity(screen, intent).setup().get().findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for the adapter, the loaded data and at least one laid-out row, since the text
        // helper needs holders.
        waitUntil { list.adapter != null && items(list).isNotEmpty() && list.childCount > 0 }
        return list
    }

    @Suppress("UNCHECKED_CAST")
    private fun items(list: RecyclerView) = (list.adapter as BaseQuickAdapter<CreatorBean, *>).data

    private fun text(list: RecyclerView, position: Int, id: Int) =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id)

    /**
     * The page parameter of each creator-list request, in order.
     */
    private fun pages() = stub.requests.filter { it.first == "video/creatorList" }.map { it.second["page"] }

    @Test
    fun creatorsFollowAndSubscriptions() {
        val list = open { CreatorListActivity.start(it) }
        assertEquals(10, items(list).size)
        assertEquals("白露", text(list, 1, R.id.tv_name).text)
        assertEquals("1.5w个粉丝·88个作品", text(list, 1, R.id.tv_desc).text.toString())
        assertEquals("取关", text(list, 1, R.id.tv_doFollow).text)

        val follow = text(list, 0, R.id.tv_doFollow)
        assertEquals("关注", follow.text)
        // The label flips to 取关 at once, before the stub answers; the item's data turns followed
        // only after the answer, and the stub's follow set then holds both ids.
        follow.performClick()
        assertEquals("取关", follow.text)
        waitUntil { items(list)[0].hadFollow() }
        assertEquals(setOf("2001", "2002"), stub.follows)

        list.scrollToPosition(10)
        // Scrolling to position 10, past the 10 loaded items, loads page 2 with 3 more items, for
        // 13.
        waitUntil { items(list).size == 13 }

        val subscribed = open { FollowFansActivity.start(it, "subscript") }
        val firstPages = stub.requests.filter { it.first == "video/creatorList" && it.second["page"] == "1" }
        // First-page requests in order: the creator list sends is_follow "0", the subscriptions
        // screen "1".
        assertEquals(listOf("0", "1"), firstPages.map { it.second["is_follow"] })
        assertEquals(listOf("阿澈", "白露"), items(subscribed).map { it.nickname })
        // Followed creators on the subscriptions screen show 取关.
        assertEquals("取关", text(subscribed, 0, R.id.tv_doFollow).text)
    }

    @Test
    fun filterPagingToTheEndAndRollback() {
        val list = open { FollowFansActivity.start(it, "followsfans") }
        assertEquals("0", stub.lastParams("video/creatorList")!!["is_follow"])
        list.scrollToPosition(10)
        waitUntil { items(list).size == 13 }
        list.scrollToPosition(13)
        // Scrolling past the 13 items asks for page 3, after which the load-more module reports
        // End.
        waitUntil { list.adapter.let { it as BaseQuickAdapter<*, *> }.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
        assertEquals(listOf("1", "2", "3"), pages())

        // With the stub down, the next follow request fails.
        stub.shutdown()
        list.scrollToPosition(0)
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        val follow = text(list, 0, R.id.tv_doFollow)
        follow.performClick()
        assertEquals("取关", follow.text)
        // The label first flips to 取关, then returns to 关注 when the request fails, and the item is
        // left unfollowed.
        waitUntil { follow.text == "关注" }
        assertFalse(follow.isSelected)
        assertFalse(items(list)[0].hadFollow())
    }
}
