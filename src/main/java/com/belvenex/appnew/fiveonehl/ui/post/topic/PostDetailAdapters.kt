/*
 * Row binders for the post detail screen, all built on BaseQuickAdapter. BaseQuickAdapter calls
 * convert for each row it shows and reuses rows, so visibilities are set again on every call.
 * FileAdapter and TextImgAdapter load pictures through the activity's imageLoader, and FileAdapter
 * also opens a full-screen preview on tap. The comment and tag adapters only copy strings into
 * their row views.
 */
package com.belvenex.appnew.fiveonehl.ui.post.topic

import android.view.View
import android.widget.ImageView
import app.core.util.image.loader.imageLoader
import com.belvenex.appnew.fiveonehl.bean.response.PostCommentBean
import com.belvenex.appnew.fiveonehl.bean.response.PostFileBean
import com.belvenex.appnew.fiveonehl.bean.response.RichContentBean
import com.belvenex.appnew.fiveonehl.bean.response.tag.TagBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fktv.app.R

/** A post's files: the picture, a play mark on videos; a tap previews it. */
class FileAdapter(private val activity: PostDetailActivity) :
    BaseQuickAdapter<PostFileBean, BaseViewHolder>(R.layout.item_post_detail_file) {
    init {
        // data[position] is read at tap time, so the preview follows the list as it stands then. A
        // null image is passed on to showPreview, which turns it into an empty URL.
        setOnItemClickListener { _, _, position -> showPreview(activity, data[position].image) }
    }

    override fun convert(holder: BaseViewHolder, item: PostFileBean) {
        activity.imageLoader().load(item.image ?: "").centerCrop().into(holder.getView(R.id.iv_file_image))
        // Only the exact type "image" hides the play mark; null or any other type shows it.
        holder.setGone(R.id.iv_file_video, item.type == "image")
    }
}

/** Rich content: text blocks as text, image blocks as pictures. */
class TextImgAdapter(private val activity: PostDetailActivity) :
    BaseQuickAdapter<RichContentBean, BaseViewHolder>(R.layout.item_post_detail_rich) {
    override fun convert(holder: BaseViewHolder, item: RichContentBean) {
        val isImage = item.type == "image"
        holder.setText(R.id.tv_rich_text, if (isImage) "" else item.content)
        holder.setGone(R.id.tv_rich_text, isImage)
        val image = holder.getView<ImageView>(R.id.iv_rich_image)
        image.visibility = if (isImage) View.VISIBLE else View.GONE
        // Text blocks skip the load, so a reused row's image view keeps its old picture, but
        // hidden.
        if (isImage) activity.imageLoader().load(item.content).into(image)
    }
}

class PostCommentListAdapter : BaseQuickAdapter<PostCommentBean, BaseViewHolder>(R.layout.item_post_detail_comment) {
    override fun convert(holder: BaseViewHolder, item: PostCommentBean) {
        holder.setText(R.id.tv_comment_nickname, item.nickname)
            .setText(R.id.tv_comment_content, item.content)
            .setText(R.id.tv_comment_time, item.time)
    }
}

class TagAdapter : BaseQuickAdapter<TagBean, BaseViewHolder>(R.layout.item_post_detail_tag) {
    override fun convert(holder: BaseViewHolder, item: TagBean) {
        holder.setText(R.id.tv_tag_name, item.name)
    }
}
