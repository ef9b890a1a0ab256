/*
 * Click and text handlers for the post detail screen, each an object of a function type so it can
 * be set directly as a listener. Most of them reach the screen's PostViewModel and act on the
 * post's or the author's id, doing nothing when that id is null. Results come back through the
 * view model's LiveData, its callbacks or a follow event. The comment handlers read and write the
 * screen's input field and send button directly.
 */
package com.belvenex.appnew.fiveonehl.ui.post.topic

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.belvenex.appnew.fiveonehl.bean.response.PostDetailBean
import com.belvenex.appnew.fiveonehl.ui.post.PostViewModel
import com.belvenex.appnew.fiveonehl.ui.post.user.UserPostHomeActivity
import com.belvenex.appnew.fiveonehl.ui.share.ShareActivity
import com.belvenex.appnew.fiveonehl.utils.LinkNavigator
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.act_post_details.*

class FavoriteClick(private val activity: PostDetailActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        // The view model reloads the detail after the server answers, and that reload is what
        // shows the new favorite state.
        activity.mPostId?.let { activity.viewModelInstance().doFavorite(it) }
    }
}

class LikeClickAction(
    activity: PostDetailActivity,
    private val viewModel: PostViewModel,
    private val bean: PostDetailBean
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Uses the id of the bean captured when this handler was created, not the latest loaded
        // detail.
        viewModel.doLove(bean.id)
    }
}

/** The server's answer comes back as a follow event, which the screen shows. */
class FollowClickAction(private val viewModel: PostViewModel, activity: PostDetailActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        // The id comes from the latest loaded detail; before the detail loads, the tap does
        // nothing.
        viewModel.postDetailBean.value?.user?.id?.let { viewModel.doFollow(it) }
    }
}

class UserTopClickAction(private val viewModel: PostViewModel, private val activity: PostDetailActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        // Opens the author's home only once the detail has loaded with a user id.
        viewModel.postDetailBean.value?.user?.id?.let { UserPostHomeActivity.start(activity, it) }
    }
}

/** The author's own post: deletes it and leaves the screen. */
class DeletePostClickAction : (View) -> Unit {
    override fun invoke(view: View) {
        // The cast requires the view's context to be a PostDetailActivity; any other context
        // throws a ClassCastException.
        val activity = view.context as PostDetailActivity
        activity.mPostId?.let {
            activity.viewModelInstance().deletePost(it) {
                ToastUtils.showShort("删除成功")
                // The screen finishes only after the server confirms; on failure it stays open and
                // shows the error toast.
                activity.finish()
            }
        }
    }
}

class ShowButtonClickAction(private val activity: PostDetailActivity, private val bean: PostDetailBean) : (View) -> Unit {
    /**
     * A null button or link is passed on to navigate as null.
     */
    override fun invoke(view: View) = LinkNavigator.navigate(activity, bean.button?.link)
}

class HideFilesClickAction(private val activity: PostDetailActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        // With no detail or no hide_files, an empty string is copied and the success toast still
        // appears.
        ClipboardUtils.copyText(activity.viewModelInstance().postDetailBean.value?.hide_files ?: "")
        ToastUtils.showShort("复制成功")
    }
}

/** The send button is marked while there is text to send. */
class CommentTextWatcher(private val activity: PostDetailActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // Blank input, including only spaces, leaves the send button unmarked, which matches the
        // trim check on send.
        activity.iv_comment_post.isSelected = !s.isNullOrBlank()
    }
}

class CommentClickAction(private val activity: PostDetailActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        // The field takes focus first so that the keyboard opens for it.
        activity.tv_input_comment.requestFocus()
        KeyboardUtils.showSoftInput(activity.tv_input_comment)
    }
}

class ShareClickAction(private val activity: PostDetailActivity) : (View) -> Unit {
    override fun invoke(view: View) = ShareActivity.start(activity)
}

class CommentPostClickAction(private val activity: PostDetailActivity, private val viewModel: PostViewModel) : (View) -> Unit {
    override fun invoke(view: View) {
        val text = activity.tv_input_comment.text.toString().trim()
        // Without a post id, nothing is sent and no toast appears.
        val id = activity.mPostId ?: return
        // Returning the toast call stops here on empty text.
        if (text.isEmpty()) return ToastUtils.showShort("请输入评论内容")
        viewModel.comment(id, text, activity.typeComment, activity.commentId) {
            // The field is cleared only on success, so a failed send keeps the typed text.
            activity.tv_input_comment.setText("")
            ToastUtils.showShort("评论成功")
        }
    }
}
