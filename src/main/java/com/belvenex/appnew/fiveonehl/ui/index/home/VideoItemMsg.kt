package com.belvenex.appnew.fiveonehl.ui.index.home

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belvenex.appnew.fiveonehl.bean.response.VideoItemBean
import com.belvenex.appnew.fiveonehl.glide.GlideApp
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fktv.app.R

/**
 * Binds what every video row has: the cover and the title. Where the row's layout has them, the
 * play mark is hidden with showPlayGone, the author's name shown with showName, the ad mark with isAd.
 */
fun showVideoItemMsg(
    context: Context, helper: BaseViewHolder, item: VideoItemBean,
    showPlayGone: Boolean, showName: Boolean, isAd: Boolean
) {
    helper.getViewOrNull<ImageView>(R.id.iv_video_cover)?.let {
        GlideApp.with(context).load(item.img_x).withPlaceHolderHorizontal().centerCrop().into(it)
    }
    helper.getViewOrNull<TextView>(R.id.tv_video_title)?.text = item.name
    helper.getViewOrNull<View>(R.id.iv_video_play)?.visibility = if (showPlayGone) View.GONE else View.VISIBLE
    helper.getViewOrNull<TextView>(R.id.tv_video_author)?.apply {
        text = item.video_user?.nickname
        visibility = if (showName) View.VISIBLE else View.GONE
    }
    helper.getViewOrNull<View>(R.id.tv_video_ad)?.visibility = if (isAd) View.VISIBLE else View.GONE
}
