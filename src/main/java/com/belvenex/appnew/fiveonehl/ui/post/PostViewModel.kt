/*
 * Talks to the post endpoints for one post screen. postDetail and postCommentLogs publish into
 * LiveData. The state-changing calls go through change, which posts and expects a string reply. On
 * success, favorite, love and buy reload the detail, comment reloads the comments, and follow
 * broadcasts an EventSubscription. Every failure shows the exception's message as a toast.
 */
package com.belvenex.appnew.fiveonehl.ui.post

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belvenex.appnew.fiveonehl.bean.event.EventSubscription
import com.belvenex.appnew.fiveonehl.bean.response.PostCommentBean
import com.belvenex.appnew.fiveonehl.bean.response.PostDetailBean
import com.belvenex.appnew.fiveonehl.net.HttpRequester
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus

/** A post's detail and comments; each change is asked of the server, then the detail reloads. */
class PostViewModel : ViewModel() {

    val postDetailBean = MutableLiveData<PostDetailBean>()

    val mCommentListBean = MutableLiveData<List<PostCommentBean>>()

    fun postDetail(id: String): Job =
        HttpRequester.requestPost("post/detail", PostDetailBean::class.java, mapOf("id" to id), {
            // A null detail keeps the previous value in postDetailBean.
            it?.let { postDetailBean.value = it }
        }, ::showError)

    fun postCommentLogs(id: String): Job =
        HttpRequester.requestList("post/commentLogs", PostCommentBean::class.java, mapOf("id" to id, "page" to "1"), {
            // Null becomes an empty list, so observers always receive a list.
            mCommentListBean.value = it ?: emptyList()
        }, ::showError)

    fun doFavorite(id: String): Job = change("post/doFavorite", mapOf("id" to id)) { postDetail(id) }

    fun doLove(id: String): Job = change("post/doLove", mapOf("id" to id)) { postDetail(id) }

    /** The server answers the new state ("y"/"n"); every screen showing the user hears it. */
    fun doFollow(userId: String): Job = change("user/doFollow", mapOf("id" to userId)) {
        // it is the server's string reply, passed on unchanged and possibly null.
        EventBus.getDefault().post(EventSubscription(userId, it))
    }

    fun comment(id: String, content: String, type: String, commentId: String, done: () -> Unit): Job =
        change("post/comment", mapOf("id" to id, "content" to content, "type" to type, "comment_id" to commentId)) {
            // done runs before the reload request is sent, so the caller can clear its input
            // straight away.
            done()
            postCommentLogs(id)
        }

    fun deletePost(id: String, done: () -> Unit): Job = change("post/delete", mapOf("id" to id)) { done() }

    /** Coins buy the post; the server refuses with its message when they are short. */
    fun buyPost(id: String): Job = change("post/buy", mapOf("id" to id)) {
        ToastUtils.showShort("购买成功")
        postDetail(id)
    }

    /**
     * Shared by every state change: it posts params to path, hands the string reply to success and
     * routes failures to showError.
     */
    private fun change(path: String, params: Map<String, String>, success: (String?) -> Unit): Job =
        HttpRequester.requestPost(path, String::class.java, params, success, ::showError)

    private fun showError(e: Exception) {
        // The message may be null, in which case the toast has no text of its own.
        ToastUtils.showShort(e.message)
    }
}
