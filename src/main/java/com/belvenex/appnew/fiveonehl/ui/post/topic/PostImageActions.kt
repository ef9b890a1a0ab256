package com.belvenex.appnew.fiveonehl.ui.post.topic

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.belvenex.appnew.fiveonehl.bean.response.PostDetailBean
import com.belvenex.appnew.fiveonehl.ui.vip.BuyActivity
import lib.page.stack.PageStack

/** Shows [url] full screen over the screen (the post, the chat); back closes it (PageStack). */
internal fun showPreview(activity: Activity, url: String?) {
    val page = ImageView(activity).apply {
        setBackgroundColor(Color.BLACK)
        isClickable = true
    }
    PostDetailActivity.loadPreviewImage(activity, url ?: "", page)
    PageStack.push(activity, page)
}

/** A tap on the post's file [index] (unlocked post): previews it. */
open class PreviewClickAction(private val activity: PostDetailActivity, private val index: Int) : (View) -> Unit {
    override fun invoke(view: View) =
        showPreview(activity, activity.viewModelInstance().postDetailBean.value?.files?.getOrNull(index)?.image)
}

class FirstImageClickAction(activity: PostDetailActivity) : PreviewClickAction(activity, 0)
class SecondImageClickAction(activity: PostDetailActivity) : PreviewClickAction(activity, 1)
class ThirdImageClickAction(activity: PostDetailActivity) : PreviewClickAction(activity, 2)
class TwoImagesLeftClickAction(activity: PostDetailActivity) : PreviewClickAction(activity, 0)
class TwoImagesRightClickAction(activity: PostDetailActivity) : PreviewClickAction(activity, 1)
class SingleImageClickAction(activity: PostDetailActivity) : PreviewClickAction(activity, 0)

/** A tap on a locked post's preview or buy button: the purchase prompt. */
open class VipBuyClickAction(private val activity: PostDetailActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.viewModelInstance().postDetailBean.value?.let { activity.noticeTips(it) }
    }
}

class LockedFirstImageClickAction(activity: PostDetailActivity) : VipBuyClickAction(activity)
class LockedSecondImageClickAction(activity: PostDetailActivity) : VipBuyClickAction(activity)
class LockedThirdImageClickAction(activity: PostDetailActivity) : VipBuyClickAction(activity)
class LockedTwoImagesLeftClickAction(activity: PostDetailActivity) : VipBuyClickAction(activity)
class LockedTwoImagesRightClickAction(activity: PostDetailActivity) : VipBuyClickAction(activity)
class LockedSingleImageClickAction(activity: PostDetailActivity) : VipBuyClickAction(activity)

/** The purchase prompt's confirm: a VIP post goes to the VIP page, a coin post is bought. */
class NoticeTipsAction(private val bean: PostDetailBean, private val activity: PostDetailActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        if (bean.pay_type == "vip") BuyActivity.start(activity) else activity.viewModelInstance().buyPost(bean.id)
    }
}
