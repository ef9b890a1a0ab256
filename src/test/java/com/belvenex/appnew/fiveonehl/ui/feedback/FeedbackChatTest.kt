/*
 * Tests the feedback chat screens and their adapters against the stub server. The first test hosts
 * MineFragment in a bare activity and taps its service entry. It builds the started
 * OnLineServerActivity and waits for the six-message conversation. It then checks the row view
 * classes, the avatars, the image preview page that back closes, the item listener, and a
 * debounced FAQ question that appends its answer. The other tests check that ChatMessageAdapter
 * picks the send or receive side by the current user, and how FeedbackReplyAdapter maps messages
 * to view type numbers.
 */
package com.belvenex.appnew.fiveonehl.ui.feedback

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvenex.appnew.fiveonehl.MyApp
import com.belvenex.appnew.fiveonehl.bean.response.ChatMessageBean
import com.belvenex.appnew.fiveonehl.bean.response.ChatMsgBean
import com.belvenex.appnew.fiveonehl.bean.response.UserInfoBean
import com.belvenex.appnew.fiveonehl.stub.StubServer
import com.belvenex.appnew.fiveonehl.ui.chat.OnLineServerActivity
import com.belvenex.appnew.fiveonehl.ui.feedback.adapter.ChatMessageAdapter
import com.belvenex.appnew.fiveonehl.ui.feedback.adapter.FeedbackReplyAdapter
import com.belvenex.appnew.fiveonehl.ui.feedback.widget.*
import com.belvenex.appnew.fiveonehl.ui.mine.MineFragment
import com.belvenex.appnew.fiveonehl.waitUntil
import com.fktv.app.R
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A very tall screen lays out every row at once, which views() needs, since it takes a view holder
 * for every position.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class FeedbackChatTest {

    private val stub = StubServer()
    /**
     * Set by the item listeners the tests install, as content to adapter position.
     */
    private var reported: Pair<String, Int>? = null

    @Before
    fun setUp() {
        stub.start()
        // Resets the click debounce before each test, so the first tap isn't dropped as coming too
        // soon after an earlier one.
        ClickUtils.initLastClickTime()
    }

    @After
    fun tearDown() = stub.shutdown()

    /** The URL or content that Glide was last asked to load into [view]. */
    private fun loaded(view: View) = view.getTag(R.id.glide_custom_view_target_tag)!!.let { request ->
        request.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(request)
    }

    /**
     * One item view per adapter position; it throws if any position has no laid-out holder.
     */
    private fun RecyclerView.views() = (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }

    @Test
    fun mineEntryOpensChatThatShowsConversationAndAnswersFaq() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val mine = MineFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        mine.requireView().findViewById<View>(R.id.ll_mine_service).performClick()
        val chat = Robolectric.buildActivity(OnLineServerActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = chat.findViewById<RecyclerView>(R.id.rv_online_server)
        waitUntil { list.childCount == 6 }
        // The first conversation request asks with id "-1".
        assertEquals("-1", stub.lastParams("chat/messages")!!["id"])
        val views = list.views()
        assertEquals(listOf(FeedbackReceiveItemView::class.java, FeedbackReceiveBootItemView::class.java,
            FeedbackSendItemView::class.java, FeedbackSendImageItemView::class.java,
            FeedbackReceiveItemView::class.java, FeedbackReceiveImageItemView::class.java), views.map { it.javaClass })
        // The first received message hides its avatar, while the fifth shows one.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(views[0], views[4]).map { it.findViewById<View>(R.id.ivAvatar).visibility })
        assertEquals("你好，视频打不开", views[2].findViewById<TextView>(R.id.tv_content).text.toString())

        val pages = chat.findViewById<ViewGroup>(android.R.id.content)
        views[5].findViewById<View>(R.id.iv_content).performClick()
        // Tapping the received image pushes a page over the activity's content, at child index 1,
        // that loads the message's content.
        assertEquals(stub.chatMessages[5].asJsonObject["content"].asString, loaded(pages.getChildAt(1)))
        chat.onBackPressed()
        // Back closes the preview page and leaves the chat open.
        assertTrue(pages.childCount == 1 && !chat.isFinishing)

        (list.adapter as FeedbackReplyAdapter).setFeedbackChatItemListener { _, content, position -> reported = content to position }
        // With a listener set, tapping the sent image reports its content and adapter position 3.
        views[3].findViewById<View>(R.id.iv_content).performClick()
        assertEquals(stub.chatMessages[3].asJsonObject["content"].asString to 3, reported)

        val faq = views[1].findViewById<RecyclerView>(R.id.rv_problem)
        // The FAQ list's second row holds the second question.
        assertEquals("会员有哪些权益？", (faq.getChildAt(1) as TextView).text.toString())
        // Two taps in a row after one reset: the debounce lets only the first through, so there is
        // one faqAnswer request, with id q2, and one answer row (the seventh).
        ClickUtils.initLastClickTime()
        faq.getChildAt(1).performClick()
        faq.getChildAt(1).performClick()
        waitUntil { list.childCount == 7 }
        assertEquals(listOf(mapOf("id" to "q2")), stub.requests.filter { it.first == "chat/faqAnswer" }.map { it.second })
        assertEquals("会员可观看全部视频并享受下载加速。", list.views()[6].findViewById<TextView>(R.id.tv_content).text.toString())
    }

    @Test
    fun chatMessageAdapterPutsCurrentUserOnSendSide() {
        // With current user 1001, that user's messages belong on the send side.
        MyApp.setUserInfo(UserInfoBean().apply { user_id = "1001" })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = ChatMessageAdapter(activity)
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        // Two messages from 1001 (text, image) and two from 2002 (text, video); each content is
        // "user-type", so the loaded image shows which message a row bound.
        adapter.replaceAll(listOf("1001" to "text", "1001" to "image", "2002" to "text", "2002" to "video").map { (user, type) ->
            Gson().fromJson("""{"user_code":"$user","msg_type":"$type","msg_content":"$user-$type"}""", ChatMessageBean::class.java)
        })
        waitUntil { list.childCount == 4 }
        val views = list.views()
        assertEquals(listOf(ChatSendItemView::class.java, ChatSendImageItemView::class.java,
            ChatReceiveItemView::class.java, ChatReceiveImageItemView::class.java), views.map { it.javaClass })
        // The video message's row loads its content into the image view, just like the image
        // message's row.
        assertEquals(listOf("1001-image", "2002-video"), listOf(views[1], views[3]).map { loaded(it.findViewById(R.id.iv_content)) })
        // The rows have no avatar: binding them again keeps the list
        adapter.notifyDataSetChanged()
        // Waits until the full rebind has been applied and all four rows are back.
        waitUntil { !list.hasPendingAdapterUpdates() && list.childCount == 4 }
        adapter.setFeedbackChatItemListener { _, content, position -> reported = content to position }
        views[3].findViewById<View>(R.id.iv_content).performClick()
        assertEquals("2002-video" to 3, reported)
    }

    @Test
    fun replyViewTypes() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = FeedbackReplyAdapter(activity)
        // An image message without content is bound twice to the same view
        FeedbackReceiveImageItemView(activity).run { repeat(2) { setData(ChatMsgBean.MessageBean()) } }
        // Pairs of is_my and message type.
        val types = listOf("y" to "text", "y" to "image", "y" to "voice", "n" to "text", "n" to "image", "n" to "920", "n" to "921", "n" to "voice")
        adapter.replaceAll(types.map { (mine, type) -> ChatMsgBean.MessageBean().apply { is_my = mine; this.type = type } })
        // Worked mapping: own text or voice gives 916, own image 918, other text 917, other image
        // or voice 919, and types "920" and "921" keep their own numbers.
        assertEquals(listOf(916, 918, 916, 917, 919, 920, 921, 919), types.indices.map { adapter.getItemViewType(it) })
    }
}
