/*
 * Opens PostDetailActivity the way a block item does and checks its detail, counters, actions and
 * locked states against StubServer. The stub's post answers keep favourites, likes, follows,
 * comments, deletions, purchases and the coin balance in memory. open launches the screen from the
 * intent that startGame records on a bare host activity, then waits for both the detail and the
 * comment list. Each action is checked twice: on the views after waiting, and in the stub's state
 * sets. Buying goes through the BuyDialog fragment, which confirmBuy waits for, confirms and waits
 * out.
 */
package com.belvenex.appnew.fiveonehl.ui.post.topic

import android.app.Activity
import android.content.ClipboardManager
import android.view.View
import android.widget.TextView
import com.belvenex.appnew.fiveonehl.MyApp
import com.belvenex.appnew.fiveonehl.bean.event.EventSubscription
import com.belvenex.appnew.fiveonehl.bean.response.UserInfoBean
import com.belvenex.appnew.fiveonehl.stub.StubServer
import com.belvenex.appnew.fiveonehl.ui.dialog.BuyDialog
import com.belvenex.appnew.fiveonehl.ui.feedback.ClickUtils
import com.belvenex.appnew.fiveonehl.ui.index.post.block.PostCategoryDetailActivity
import com.belvenex.appnew.fiveonehl.ui.vip.BuyActivity
import com.belvenex.appnew.fiveonehl.waitUntil
import com.fktv.app.R
import kotlinx.android.synthetic.main.act_post_details.*
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PostDetailActivityTest {
    private val stub = StubServer()
    /**
     * A plain activity used only as the caller of startGame; its shadow records the intent that
     * open then launches.
     */
    private val host: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Before
    fun setUp() {
        stub.start()
        // The app's user is set to id 1001 before each test. PostStub's delete check compares
        // against the user in the stub's data, not this one.
        MyApp.setUserInfo(UserInfoBean().apply { user_id = "1001" })
    }

    @After
    fun tearDown() = stub.shutdown()

    /** Opens a post as a block's item does, and waits for its detail and comments. */
    private fun open(id: String): PostDetailActivity {
        PostDetailActivity.startGame(host, "game", id, "游戏")
        // Building from the recorded intent gives the activity exactly the extras that startGame
        // sets.
        val a = Robolectric.buildActivity(PostDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // A non-empty title means post/detail was bound, and a non-null comment list means
        // post/commentLogs answered. Both are needed before any counts are asserted.
        waitUntil { a.tv_posthome_childitemtitle.text.isNotEmpty() && a.viewModelInstance().mCommentListBean.value != null }
        return a
    }

    private fun tap(view: View) {
        ClickUtils.initLastClickTime()
        view.performClick()
    }

    /**
     * The dialog is a fragment tagged buyDialog and is added asynchronously, so its view must
     * exist before the confirm button can be found. Waiting for the tag to vanish makes the next
     * step start from a closed dialog.
     */
    private fun confirmBuy(a: PostDetailActivity, label: String) {
        waitUntil { (a.supportFragmentManager.findFragmentByTag("buyDialog") as BuyDialog?)?.view != null }
        val confirm = a.supportFragmentManager.findFragmentByTag("buyDialog")!!.requireView().findViewById<TextView>(R.id.tv_buy_confirm)
        assertEquals(label, confirm.text)
        tap(confirm)
        waitUntil { a.supportFragmentManager.findFragmentByTag("buyDialog") == null }
    }

    @Test
    fun gameFromBlockShowsPostAndTakesActions() {
        val a = open("g1")
        assertEquals("游戏详情", a.title)
        assertEquals("经典角色扮演，全CG解锁。", a.tv_posthome_content_new.text)
        assertEquals(3, a.rv_postdetail_files.adapter!!.itemCount)
        assertEquals("游戏姬", a.profile.findViewById<TextView>(R.id.tv_user_name).text)
        // The author, 2002, is in the stub's follows at the start, so the button first reads as
        // followed. The follow step below confirms that 2002 then leaves follows.
        assertEquals(listOf("1.2w", "点赞", "2", "评论（2条）", "已关注"), listOf(a.itv_postitem_click, a.itv_postitem_likes,
            a.itv_comment_count, a.tv_postdetail_comment, a.tv_postuser_follow).map { it.text.toString() })

        // Tapping the hidden source copies its link and extraction code to the clipboard as one
        // line.
        tap(a.tv_hidesource_link)
        val clip = a.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        assertEquals("网盘: pan.example/g1 提取码: 8k2d", clip)

        // The image viewer is added as a second child of the content view. Back must remove it and
        // leave the activity running.
        val pages = a.findViewById<android.view.ViewGroup>(android.R.id.content)
        tap(a.iv_community_img_twolft_posthome)
        assertEquals(2, pages.childCount)
        a.onBackPressed()
        assertEquals(1, pages.childCount)
        assertTrue(!a.isFinishing)

        // Each toggle is awaited on its view; afterwards the stub's sets show g1 favourited and
        // liked, and author 2002 no longer followed. The likes view, which showed a label before,
        // must read 1 after one like.
        tap(a.iv_postdetail_favorite)
        waitUntil { a.iv_postdetail_favorite.isSelected }
        tap(a.ll_postitem_likes)
        waitUntil { a.itv_postitem_likes.text == "1" && a.itv_postitem_likes.isSelected }
        tap(a.tv_postuser_follow)
        waitUntil { a.tv_postuser_follow.text == "+关注" }
        assertEquals(listOf(setOf("g1"), setOf("g1"), false), listOf(stub.favorites, stub.loves, "2002" in stub.follows))
        // EventSubscription carries a user id and a follow flag. Only an event for this post's
        // author may change the button, and it must change during post(), since nothing is awaited
        // here.
        EventBus.getDefault().post(EventSubscription("9999", "y"))
        assertEquals("+关注", a.tv_postuser_follow.text)
        EventBus.getDefault().post(EventSubscription("2002", "y"))
        assertEquals("已关注", a.tv_postuser_follow.text)

        // The stub appends the comment to addedComments, so the post's comment total goes from 2
        // to 3. The input must be cleared after sending.
        a.tv_input_comment.setText("好游戏")
        tap(a.iv_comment_post)
        waitUntil { a.tv_postdetail_comment.text == "评论（3条）" }
        assertEquals("", a.tv_input_comment.text.toString())

        // The first tag opens PostCategoryDetailActivity with the tag's id and mode normal.
        tap(a.rv_tag_post.findViewHolderForAdapterPosition(0)!!.itemView)
        val tag = shadowOf(a).nextStartedActivity
        assertEquals(PostCategoryDetailActivity::class.java.name, tag.component!!.className)
        assertEquals(listOf("t1", "normal"), listOf(tag.getStringExtra("id"), tag.getStringExtra("mode")))
    }

    @Test
    fun fileCountsAndOwnPost() {
        // The visibilities of the three-, two- and one-file preview layouts, in that order.
        val layouts = { a: PostDetailActivity -> listOf(a.ll_community_img_three, a.ll_community_img_two, a.ll_postitem_one).map { it.visibility } }
        val two = open("g2")
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), layouts(two))
        assertEquals("5", two.itv_postitem_likes.text.toString())
        // A single file shows the one-file layout together with the video mark.
        val one = open("g3")
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), layouts(one))
        assertEquals(View.VISIBLE, one.iv_postitem_video.visibility)

        // A post of the current user shows no previews and offers delete controls instead of
        // follow. After deleting, the stub lists g4 as deleted and answers 404 for it, and the
        // activity finishes.
        val own = open("g4")
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), layouts(own))
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(own.ll_mypost_time_del, own.tv_postuser_follow).map { it.visibility })
        tap(own.iv_mypost_del)
        waitUntil { own.isFinishing }
        assertEquals(setOf("g4"), stub.deletedPosts)
    }

    @Test
    fun lockedPostsAskVipOrCoins() {
        // A VIP-locked post shows the three-image preview with +4 in the picture count and hides
        // the file list. Tapping a preview opens the buy dialog, whose confirm leads to
        // BuyActivity.
        val vip = open("g5")
        assertEquals("开通VIP观看完整帖子", vip.tv_vip_buy_now.text)
        assertEquals("+4", vip.tv_post_picnum.text)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE),
            listOf(vip.ll_lockunopen_info, vip.ll_community_img_three, vip.rv_postdetail_files).map { it.visibility })
        tap(vip.iv_community_two_posthome)
        confirmBuy(vip, "开通VIP")
        assertEquals(BuyActivity::class.java.name, shadowOf(vip).nextStartedActivity.component!!.className)

        // A coin-locked post priced 10. The stub's balance starts at 0, so post/buy fails with
        // code 400, the app shows that as a custom toast, and the lock stays.
        val coin = open("g6")
        assertEquals("支付10金币解锁观看完整帖子", coin.tv_vip_buy_now.text)
        tap(coin.tv_vip_buy_now)
        confirmBuy(coin, "支付10金币")
        waitUntil { ShadowToast.showedCustomToast("金币不足", android.R.id.message) }
        assertEquals(View.VISIBLE, coin.ll_lockunopen_info.visibility)

        // With 25 coins the purchase goes through and 25 - 10 leaves 15. The stub records g6 as
        // bought, so its post/detail answers carry can_view y; the lock hides and both files are
        // listed.
        stub.balance = 25
        tap(coin.tv_vip_buy_now)
        confirmBuy(coin, "支付10金币")
        waitUntil { coin.ll_lockunopen_info.visibility == View.GONE }
        assertEquals(2, coin.rv_postdetail_files.adapter!!.itemCount)
        assertEquals(15, stub.balance)
    }
}
