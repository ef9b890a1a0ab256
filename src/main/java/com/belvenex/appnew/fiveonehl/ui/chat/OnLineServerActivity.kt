/*
 * Runs the support chat. On start it posts the "id" extra to chat/messages and replaces the list
 * with the returned messages. Tapping a FAQ row posts that row's id to chat/faqAnswer, appends the
 * answer and scrolls to it; tapping chat content opens a preview. Back goes to PageStack first and
 * only then to the default handling.
 */
package com.belvenex.appnew.fiveonehl.ui.chat

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvenex.appnew.fiveonehl.bean.response.ChatMsgBean
import com.belvenex.appnew.fiveonehl.core.MyThemeActivity
import com.belvenex.appnew.fiveonehl.net.HttpRequester
import com.belvenex.appnew.fiveonehl.ui.feedback.adapter.FeedbackReplyAdapter
import com.belvenex.appnew.fiveonehl.ui.post.topic.showPreview
import com.fktv.app.R
import lib.page.stack.PageStack

/** The customer-service chat: the conversation from the server; a tapped FAQ row's answer joins it, a tapped image shows full screen. */
class OnLineServerActivity : MyThemeActivity<ViewModel>() {

    /**
     * Both are lazy, so they are created on first use in bindEvent rather than when the activity
     * is constructed.
     */
    private val adapter by lazy { FeedbackReplyAdapter(this) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.rv_online_server) }

    override fun getLayoutId() = R.layout.act_online_server

    override fun getTopBarTitle() = getString(R.string.feedback_online_server)

    override fun bindEvent() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setFeedbackChatItemListener { _, content, _ -> showPreview(this, content) }
        adapter.setOnBootItemClickListener { _, item ->
            HttpRequester.requestPost("chat/faqAnswer", ChatMsgBean.MessageBean::class.java, mapOf("id" to item.id), {
                // A null answer adds nothing and does not scroll.
                it ?: return@requestPost
                adapter.add(it)
                // itemCount - 1 is the row just added; with a single row this is position 0.
                recyclerView.scrollToPosition(adapter.itemCount - 1)
            })
        }
        HttpRequester.requestPost("chat/messages", ChatMsgBean::class.java, mapOf("id" to intent.getStringExtra("id")), {
            // A null response or null list clears the chat to empty.
            adapter.replaceAll(it?.list.orEmpty())
        })
    }

    override fun onBackPressed() {
        // handleBack returns true when it consumed the press, and the activity then stays open.
        if (!PageStack.handleBack(this)) super.onBackPressed()
    }

    companion object {
        /**
         * Both values travel with the intent; bindEvent reads "id" back for the messages request.
         */
        fun start(activity: Activity, b: Boolean, id: String) {
            activity.startActivity(Intent(activity, OnLineServerActivity::class.java).putExtra("b", b).putExtra("id", id))
        }
    }
}
