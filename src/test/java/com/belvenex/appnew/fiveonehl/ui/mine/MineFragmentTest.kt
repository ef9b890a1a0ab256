/*
 * Drives MineFragment, the account page, against StubServer under Robolectric, and checks what it
 * shows and which screen each entry opens. Each test edits the stub's user object first. openMine
 * then loads the config, attaches the fragment to a bare AppCompatActivity and waits for the user
 * name, so those edits are what user/info returns. Clicks go through click, which resets
 * ClickUtils first, and started screens are read back one at a time from the activity's shadow
 * queue. pullToRefresh waits for a fresh user/info request, so user edits made after opening only
 * show once it returns.
 */
package com.belvenex.appnew.fiveonehl.ui.mine

import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.belvenex.appnew.fiveonehl.MyApp
import com.belvenex.appnew.fiveonehl.stub.StubServer
import com.belvenex.appnew.fiveonehl.ui.dialog.DialogAiPostType
import com.belvenex.appnew.fiveonehl.ui.feedback.ClickUtils
import com.belvenex.appnew.fiveonehl.waitUntil
import com.fktv.app.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import kotlinx.coroutines.Job

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server and in-memory
     * state. start in setUp also points MyApp.baseUrl at this server.
     */
    private val stub = StubServer()

    @Before
    fun setUp() {
        stub.start()
    }

    @After
    fun tearDown() {
        stub.shutdown()
    }

    /**
     * The live user object in the stub's data. user/info deep-copies it on every request, so a
     * property set here is served from the next request on.
     */
    private fun user() = stub.data.getAsJsonObject("user")

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * ClickUtils' last click time is reset before every performClick. The tests click many entries
     * in quick succession and expect each click to take effect.
     */
    private fun click(view: View, id: Int) {
        ClickUtils.initLastClickTime()
        view.findViewById<View>(id).performClick()
    }

    /**
     * The config must be loaded before the fragment is attached, so its callback is awaited first.
     * A non-empty user name means user/info has been answered and bound. Idling the main looper
     * then runs posted work, such as showing the ID card dialog, before the caller asserts.
     */
    private fun openMine(): Pair<AppCompatActivity, View> {
        var loaded = false
        MyApp.loadConfig { loaded = true }
        waitUntil { loaded }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = MineFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitUntil { fragment.requireView().text(R.id.profile_userName).isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fragment.requireView()
    }

    /**
     * Requests are counted before refreshing so that the wait only succeeds on a user/info request
     * made by this refresh, not the one sent on opening. idleFor advances two seconds of
     * main-looper time for the refresh layout's own delays.
     */
    private fun pullToRefresh(view: View) {
        val asked = stub.requests.count { it.first == "user/info" }
        view.findViewById<SmartRefreshLayout>(R.id.main_refresh_layout_new).autoRefresh()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitUntil { stub.requests.count { it.first == "user/info" } > asked }
    }

    @Test
    fun mineShowsTheUserAndOpensEveryEntry() {
        // The tips value is a label, then '||', then a Unix time in seconds 3725 s from now. 3725
        // s is 1 h 2 min 5 s, so the regex below accepts 01:00:00 to 01:09:59, which leaves room
        // for time spent loading.
        user().addProperty("vip_buy_tips", "限时优惠||" + (System.currentTimeMillis() / 1000 + 3725))
        val (activity, view) = openMine()
        assertEquals("小明", view.text(R.id.profile_userName))
        assertEquals("ID:fk1001", view.text(R.id.tv_user_name))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tv_user_vip).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.tv_user_up).visibility)
        assertEquals("年度会员", view.text(R.id.tv_vip_groupname))
        assertEquals("到期时间：2027-12-31", view.text(R.id.tv_user_vipinfo_unopen))
        assertEquals("余额：0", view.text(R.id.wallet_point))
        assertTrue(view.text(R.id.tv_vip_buy_tips).matches(Regex("限时优惠01:0\\d:\\d\\d")))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.banner_parent).visibility)
        // The ID card dialog opens by itself the first time the page opens.
        val idcard = ShadowDialog.getLatestDialog()
        assertEquals("账号：fk1001", idcard.findViewById<TextView>(R.id.tv_idcard_username).text.toString())
        assertEquals("ID：1001", idcard.findViewById<TextView>(R.id.tv_idcard_userid).text.toString())

        // A long click copies the account to the clipboard and shows a toast. That toast's text is
        // used later to tell when a newer toast has arrived.
        view.findViewById<View>(R.id.profile_userCode).performLongClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals("fk1001", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        pullToRefresh(view)

        // nextStartedActivity pops started intents in order, so each click below must start
        // exactly one activity to keep the pairs aligned. A click that starts none gives null and
        // fails at component!!.
        val shadow = shadowOf(activity)
        ("ll_mine_myhisitory History ll_mine_myfavorites Favorite ll_mine_mybought MineBought " +
            "ll_mine_subscript FollowFans ll_mine_followsfans FollowFans ll_mine_mypost MyPostList " +
            "ll_mine_myvideo MyVideos ll_mine_account_credent AccountCardId ll_mine_download Download " +
            "ll_mine_bindinvite ShareBind ll_mine_hotapps AppStore ll_mine_service OnLineServer " +
            "ll_mine_createrapply CreaterApply iv_account_edit MineInfo rl_goVip Buy rl_goRecharge Recharge " +
            "rl_goShareInvite Share account_setting Setting ll_mine_exchange Exchange ll_mine_bought_new MineBought " +
            "ll_mine_cache_ Download ll_mine_account_ AccountCardId ll_mine_share Share tv_vip_buy_tips Buy")
            .split(" ").chunked(2).forEach { (id, screen) ->
                click(view, activity.resources.getIdentifier(id, "id", activity.packageName))
                // The pairs are a view id name and the expected activity's simple name without
                // 'Activity'. Ids are looked up at run time, and the id is the assertion message,
                // so a failure names the entry. ll_mine_subscript and ll_mine_followsfans both
                // open FollowFans; the next click tells them apart by the type extra.
                assertTrue(id, shadow.nextStartedActivity.component!!.className.endsWith(".${screen}Activity"))
            }
        click(view, R.id.ll_mine_subscript)
        assertEquals("subscript", shadow.nextStartedActivity.getStringExtra("type"))
        click(view, R.id.ll_mine_officalgroup)
        val link = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://t.me/service-group", link.action to link.dataString)

        // The update check answers asynchronously, so the wait ends only when the latest toast is
        // no longer the copy toast from earlier.
        click(view, R.id.ll_mine_checkupdate)
        waitUntil { ShadowToast.getTextOfLatestToast() != "复制成功" }
        assertEquals("发现新版本：2.1.0", ShadowToast.getTextOfLatestToast())

        // Clicked twice in a row, yet only one DialogAiPostType may be shown.
        click(view, R.id.ll_mine_aicreate)
        click(view, R.id.ll_mine_aicreate)
        val ai = ShadowDialog.getShownDialogs().filterIsInstance<DialogAiPostType>()
        assertEquals(1, ai.size)
        assertTrue(ai[0].isShowing)

        // Removing the fragment must cancel its countdown coroutine. jobCountDown is private and
        // read by reflection, so renaming that field breaks this test.
        val mine = activity.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        activity.supportFragmentManager.beginTransaction().remove(mine).commitNow()
        val countdown = MineFragment::class.java.getDeclaredField("jobCountDown").apply { isAccessible = true }.get(mine)
        assertTrue((countdown as Job).isCancelled)
    }

    @Test
    fun emptyFieldsKeepTheLayoutAndTheIdCardShowsOnce() {
        // With an empty end time and an empty tips value, the page falls back to fixed texts. The
        // tips view turns INVISIBLE rather than GONE, so the layout keeps its space.
        user().addProperty("group_end_time", "")
        user().addProperty("vip_buy_tips", "")
        val (_, view) = openMine()
        assertEquals("会员中心", view.text(R.id.tv_vip_groupname))
        assertEquals("未开通会员", view.text(R.id.tv_user_vipinfo_unopen))
        val tips = view.findViewById<View>(R.id.tv_vip_buy_tips)
        assertEquals(View.INVISIBLE, tips.visibility)

        // A tips value with no '||' part: after a refresh the view becomes visible but shows a
        // fixed text, not the value.
        user().addProperty("vip_buy_tips", "限时优惠")
        pullToRefresh(view)
        waitUntil { tips.visibility == View.VISIBLE }
        assertEquals("开通会员", view.text(R.id.tv_vip_buy_tips))

        // The second opening builds a new activity and fragment, yet the shown dialogs must still
        // hold only the first ID card. The card is not shown again.
        openMine()
        val idcard = ShadowDialog.getShownDialogs().single()
        assertTrue(idcard.findViewById<View>(R.id.tv_idcard_username) != null)
    }
}
