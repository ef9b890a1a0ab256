package com.belvenex.appnew.fiveonehl.bean.response

import com.belvenex.appnew.fiveonehl.bean.response.tag.TagBean

/** A post as the detail screen shows it; flags are "y"/"n", counts are strings. */
class PostDetailBean {
    val id: String = ""
    val title: String? = null
    val content: String? = null
    val rich_content: ArrayList<RichContentBean>? = null
    val button: PostButtonBean? = null
    val can_view: String? = null
    val files: ArrayList<PostFileBean> = ArrayList()
    val pay_type: String? = null
    val type: String? = null
    val img_count: String? = null
    val hide_files: String? = null
    val position: String? = null
    val show_method: String? = null
    val money: String? = null
    val categories: List<TagBean>? = null
    val user: VideoUserBean = VideoUserBean()
    val time: String? = null
    val click: String? = null
    val love: String? = null
    val has_love: String? = null
    val has_favorite: String? = null
    val comment: String? = null
}

/** One block of rich content: type "text" (content is the text) or "image" (content is its URL). */
class RichContentBean(val type: String? = null, val content: String? = null)

class PostButtonBean(val label: String? = null, val link: String? = null)

/** A file of a post: its picture and type ("image" or "video"). */
class PostFileBean(val image: String? = null, val type: String? = null, val name: String? = null)

class PostCommentBean(val id: String = "", val nickname: String? = null, val content: String? = null, val time: String? = null)
