/*
 * Shows videos in a grid and fetches them with a parameter map passed in through the fragment
 * arguments. The keys present in that map, not their values, choose both the row layout in
 * itemLayoutId and the matching binding branch in bindItem: "show_video_user" with or without
 * "style9", "ranking", or the plain long-video row. Pages arrive in didRequestComplete, which
 * replaces the list on page 1 and appends on later pages. A follow tap changes every row by that
 * user at once before the request is sent, and flipFollowBack undoes that if the request fails. A
 * tap on a row goes to an ad link, to a play list for "douyin" items, or to the movie details
 * screen.
 */
package com.belvenex.appnew.fiveonehl.ui.search.child

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fktv.app.R
import com.belvenex.appnew.fiveonehl.bean.response.ProfileBean
import com.belvenex.appnew.fiveonehl.bean.response.VideoItemBean
import com.belvenex.appnew.fiveonehl.bean.response.tag.TagBean
import com.belvenex.appnew.fiveonehl.ext.dpToPx
import com.belvenex.appnew.fiveonehl.ext.setDebouncedClickListener
import com.belvenex.appnew.fiveonehl.glide.GlideApp
import com.belvenex.appnew.fiveonehl.glide.utils.GridItemDecoration
import com.belvenex.appnew.fiveonehl.net.HttpRequester
import com.belvenex.appnew.fiveonehl.ui.index.home.showVideoItemMsg
import com.belvenex.appnew.fiveonehl.ui.index.selected.child.PlayListActivity
import com.belvenex.appnew.fiveonehl.ui.mine.MineViewModel
import com.belvenex.appnew.fiveonehl.ui.movie.MovieDetailsActivity
import com.belvenex.appnew.fiveonehl.ui.post.user.UserPostHomeActivity
import com.belvenex.appnew.fiveonehl.ui.share.ShareActivity
import com.belvenex.appnew.fiveonehl.utils.CountFormatter
import com.belvenex.appnew.fiveonehl.utils.LinkNavigator
import com.belvenex.appnew.fiveonehl.view.CustomUserView
import com.belvenex.appnew.fiveonehl.view.text.ImageTextView

class CommonLongListFragment : BaseCommonVideoListFragment() {

    /**
     * Column count for the grid. It is read only inside the layoutManager getter, so a change
     * affects only layout managers built after it.
     */
    var gridLayoutNum = 2

    /**
     * Both horizontal paddings are 10dp, converted to pixels for the current context on each read.
     */
    override val leftPadding: Int
        get() = dpToPx(requireContext(), 10f)

    override val rightPadding: Int
        get() = dpToPx(requireContext(), 10f)

    override val itemDecoration: RecyclerView.ItemDecoration?
        get() {
            // A new decoration is built on each read. It draws no lines and uses a transparent
            // colour, so it only adds spacing between cells.
            val builder = GridItemDecoration.Builder(context)
            builder.setColorResource(R.color.transparent)
            builder.horizontalSpacing = dpToPx(context, 12.0) //设置列间距
            builder.verticalSpacing = dpToPx(context, 8.0) //设置行间距
            builder.showTopLine = false
            builder.showBottomLine = false
            builder.includeEdge = false //设置是否需要四周的间距
            return GridItemDecoration(builder)
        }

    override fun getRequestBody(): HashMap<String, String> {
        // The map is read back from the key written by newInstance. A missing bundle entry, or a
        // null map stored there, falls back to createEmptyRequestBody().
        val requestParams =
            arguments?.getSerializable("params_map") as HashMap<String, String>?
        return requestParams ?: createEmptyRequestBody()
    }

    /**
     * Each read builds a fresh GridLayoutManager using the current gridLayoutNum, with a default
     * of 2 columns.
     */
    override val layoutManager: RecyclerView.LayoutManager
        get() = GridLayoutManager(requireContext(), gridLayoutNum)


    override val itemLayoutId: Int
        get() {
            // Only the presence of keys counts here. For example, a map with "show_video_user" and
            // "ranking" but no "style9" gives item_video_style8, because the user check comes
            // first. bindItem tests the same keys in the same order.
            val param = getRequestBody()

            return if(param.containsKey("show_video_user")){

                if(param.containsKey("style9")){
                    R.layout.item_video_style9
                }else{
                    R.layout.item_video_style8
                }
            } else{
                if(param.containsKey("ranking")){
                    R.layout.item_rankinglist_movie
                }else{
                    R.layout.video_long_item1
                }

            }

        }

    companion object {
        /**
         * The map is stored even when it is null, so getRequestBody then takes its fallback path.
         * The "params_map" key must match the one read in getRequestBody.
         */
        fun newInstance(requestBody: HashMap<String, String>? = null): CommonLongListFragment {
            val fragment = CommonLongListFragment()
            val bundle = Bundle()
            bundle.putSerializable("params_map", requestBody)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<VideoItemBean, BaseViewHolder>, view: View, position: Int
    ) {
        // The base handling runs first, then the row at that position decides where to go.
        super.onItemClick(adapter, view, position)
        val data = adapter.data[position]
        if (data.getIsAd()) {
            // Ads are tracked with their type, id and name before their link opens, so the
            // tracking call happens even if navigation leaves the screen.
            MineViewModel.systemTrack(data.type, data.id, data.name)
            LinkNavigator.navigate(requireContext(), data.link)
        } else {
            if (data.position.equals("douyin")) {
                val param: java.util.HashMap<String, String?> = HashMap()
                // A "douyin" row opens the play list with its realPage as text and canvas set to
                // "short". For example, realPage 3 gives page "3".
                param["page"]=data.realPage.toString()
                param["canvas"]="short"

                PlayListActivity.start(requireContext(), data.id, param)
            } else
                MovieDetailsActivity.start(requireContext(), data.id?:"")

        }

    }

    override fun didRequestComplete(list: List<VideoItemBean>?) {
        // The refresh spinner is stopped and load-more is turned back on for every result,
        // including an empty one.
        val swipeLayout: SwipeRefreshLayout? = view?.findViewById(R.id.swipeLayout)
        swipeLayout?.isRefreshing = false
        this.adapter?.loadMoreModule?.isEnableLoadMore = true
        // On page 1 the result replaces the list. On later pages, an empty result ends paging and
        // a non-empty result is appended. For example, page 2 returning no items calls
        // loadMoreEnd, so no further pages are requested.
        if (currentPage == 1) {
            if (list == null || list.isEmpty()) {
                // Clearing the data before showing the empty view keeps rows from an earlier
                // refresh from staying under the empty message.
                this.adapter?.setNewData(null)
                showEmptyDataView()
            } else {
                this.adapter?.removeEmptyView()
                this.adapter?.setNewData(list as ArrayList<VideoItemBean>)
            }
        } else {
            if (list == null || list.isEmpty()) {
                this.adapter?.loadMoreModule?.loadMoreEnd()
            } else {
                list.let { this.adapter?.addData(it) }
                this.adapter?.loadMoreModule?.loadMoreComplete()
            }
        }
    }

    /** A follow request that the server did not apply: flips every row by [userId] back. */
    private fun flipFollowBack(userId: String) {
        // This uses the same flip rule as the follow click, so a "y" that the click turned to "n"
        // becomes "y" again. Every matching row is changed, then the whole list is redrawn.
        adapter!!.data.mapNotNull { it.video_user }.filter { it.id == userId }
            .forEach { it.is_follow = if (it.is_follow == "n") "y" else "n" }
        adapter!!.notifyDataSetChanged()
    }

    override fun getEmptyTips(): String {
        // The message offered for the empty state, for example when page 1 comes back with no
        // rows.
        return "当前页面暂无内容"
    }

    @RequiresApi(23)
    override fun bindItem(helper: BaseViewHolder, item: VideoItemBean) {
        // The map is read from the arguments on every bind. Its keys must match those used in
        // itemLayoutId so that the views looked up below exist in the inflated row.
        val param = getRequestBody()
        showVideoItemMsg(requireContext(),helper,item, showPlayGone = false,
            showName = false, isAd = false
        )
        // The click text is set before any branch, so every row layout this fragment picks is
        // expected to hold a TextView with this id.
        helper.getView<TextView>(R.id.itv_clicks_new).text = item.click

        // "show_video_user" rows come in two styles: "style9" binds only the author block, and the
        // other style also binds cover, title, duration, counts and a share button.
        if(param.containsKey("show_video_user")) {

            if(param.containsKey("style9")) {

                helper.getView<TextView>(R.id.itv_clicks_new).text = item.click

                //用户发布
                if (item.video_user != null) {
                    // Tapping the author header opens that user's post home, using the id from
                    // this row's video_user.
                    helper.getView<ConstraintLayout>(R.id.ll_posthome_usertop).setDebouncedClickListener {
                        UserPostHomeActivity.start(
                            requireContext(), item.video_user.id
                        )
                    }

                    GlideApp.with(requireContext()).load(
                        item.video_user.img
                    ).circleCrop()
                        .into(helper.getView<ImageView>(R.id.iv_userfollow_avatar))
                    //判断是vip会员还是UP主
                    val videoUser = item.video_user
                    val userBean = ProfileBean(videoUser.nickname, videoUser.is_vip, videoUser.is_up)
                    helper.getView<CustomUserView>(R.id.profile).setUserInfo(userBean)

                    // The time label is hidden when it is an empty string, so the header does not
                    // keep a blank gap.
                    helper.getView<TextView>(R.id.tv_post_created_at).text = item.time_label
                    if(item.time_label.equals("")) {
                        helper.getView<TextView>(R.id.tv_post_created_at).visibility = View.GONE
                    } else {
                        helper.getView<TextView>(R.id.tv_post_created_at).visibility = View.VISIBLE
                    }

                    // Only the exact value "y" counts as followed. The same flag drives both
                    // setFollow and the selected state of the button.
                    val isFollow = item.video_user.is_follow == "y"
                    setFollow(helper.getView<TextView>(R.id.tv_postuser_follow), isFollow)
                    helper.getView<TextView>(R.id.tv_postuser_follow).isSelected = isFollow
                    // The click flips "n" to "y" and any other value to "n". It then copies the
                    // result to every row by the same user, so repeated authors stay in step, and
                    // redraws the whole list. A failed request flips those rows back.
                    helper.getView<TextView>(R.id.tv_postuser_follow)
                        .setOnClickListener { view -> //改变关注按钮状态
                            item.video_user.is_follow = if (item.video_user.is_follow == "n") "y" else "n"
                            //遍历post列表，若是有重复的user，同步修改关注信息
                            for (videoItemBean in adapter!!.data) {
                                if (videoItemBean.video_user != null && videoItemBean.video_user.id.equals(item.video_user.id)
                                ) {
                                    videoItemBean.video_user.is_follow = item.video_user.is_follow
                                }
                            }
                            adapter!!.notifyDataSetChanged()

                            // The request body carries only the user id, not the new follow state.
                            // A successful result is ignored, and only the failure path changes
                            // the rows again.
                            val map: MutableMap<String, String> = HashMap()
                            map["id"] = item.video_user.id
                            HttpRequester.requestPost(
                                "user/doFollow", String::class.java, map, { result: String? -> },
                                { exception: Exception -> flipFollowBack(item.video_user.id) }
                            )
                        }
                }

            }
            else{
                // This branch is for "show_video_user" rows without "style9". The cover comes from
                // img_x with a horizontal placeholder.
                GlideApp.with(requireContext())
                    .load(item.img_x)
                    .withPlaceHolderHorizontal()
                    .into(helper.getView<ImageView>(R.id.iv_video_stylenine))


                helper.getView<TextView>(R.id.tv_video_name_ninestyle).text = item.name
                helper.getView<TextView>(R.id.tv_duration_ninestyle).text = item.duration

                // Click, favourite and comment counts are shown as given, with no number
                // formatting, unlike the ranking rows.
                helper.getView<ImageTextView>(R.id.itv_postitem_click).text = item.click
                helper.getView<ImageTextView>(R.id.itv_postitem_likes).text = item.favorite
                helper.getView<ImageTextView>(R.id.itv_comment_count).text = item.comment

                // The share button opens ShareActivity with no details of this video.
                helper.getView<LinearLayout>(R.id.ll_share_postitem).setDebouncedClickListener {
                    ShareActivity.start(requireContext())
                  }

                //用户发布
                if (item.video_user != null) {
                    // The author block below repeats the "style9" binding, including the follow
                    // toggle that updates every row by the same user.
                    helper.getView<ConstraintLayout>(R.id.ll_posthome_usertop).setDebouncedClickListener {
                        UserPostHomeActivity.start(
                            requireContext(), item.video_user.id
                        )
                    }

                    GlideApp.with(requireContext()).load(
                        item.video_user.img
                    ).circleCrop()
                        .into(helper.getView<ImageView>(R.id.iv_userfollow_avatar))
                    //判断是vip会员还是UP主
                    val videoUser = item.video_user
                    val userBean =
                        ProfileBean(videoUser.nickname, videoUser.is_vip, videoUser.is_up)
                    helper.getView<CustomUserView>(R.id.profile).setUserInfo(userBean)

                    helper.getView<TextView>(R.id.tv_post_created_at).text = item.time_label
                    if(item.time_label.equals("")) {
                        helper.getView<TextView>(R.id.tv_post_created_at).visibility = View.GONE
                    } else {
                        helper.getView<TextView>(R.id.tv_post_created_at).visibility = View.VISIBLE
                    }

                    // Only "y" counts as followed. The click below turns "n" into "y" and any
                    // other value into "n", then copies that value to each row whose video_user id
                    // matches.
                    val isFollow = item.video_user.is_follow == "y"
                    setFollow(helper.getView<TextView>(R.id.tv_postuser_follow), isFollow)
                    helper.getView<TextView>(R.id.tv_postuser_follow).isSelected = isFollow
                    helper.getView<TextView>(R.id.tv_postuser_follow).setOnClickListener { view ->
                            //改变关注按钮状态
                            item.video_user.is_follow = if (item.video_user.is_follow == "n") "y" else "n"
                            //遍历post列表，若是有重复的user，同步修改关注信息
                            for (videoItemBean in adapter!!.data) {
                                if (videoItemBean.video_user != null && videoItemBean.video_user.id.equals(item.video_user.id)
                                ) {
                                    videoItemBean.video_user.is_follow = item.video_user.is_follow
                                }
                            }
                            adapter!!.notifyDataSetChanged()

                            val map: MutableMap<String, String> = HashMap()
                            map["id"] = item.video_user.id
                            // As in the other branch, a failed request calls flipFollowBack to
                            // reverse the change already shown.
                            HttpRequester.requestPost(
                                "user/doFollow", String::class.java, map, { result: String? -> },
                                { exception: Exception -> flipFollowBack(item.video_user.id) }
                            )
                        }
                }
            }

        }
        else if(param.containsKey("ranking")) {
            //搜索的热门排行
            helper.getView<TextView>(R.id.tv_clicks).visibility=View.VISIBLE
            // The click count goes through CountFormatter here, while the other branches show
            // item.click unchanged.
            helper.getView<TextView>(R.id.tv_clicks).text= CountFormatter.format(item.click)
            var rv_tag = helper.getView<RecyclerView>(R.id.rv_tag)
            // The nested tag list is tagged with this row's video id, so the view records which
            // item it last showed.
            rv_tag.setTag(item.id)
            var tagAdapter: RecyclerView.Adapter<*>? = rv_tag.adapter
            // Row views are recycled, so the horizontal layout manager, the spacing and the tag
            // adapter are set up only the first time a view is bound. Later binds only swap in new
            // tag data.
            if (tagAdapter == null) {
                rv_tag.setLayoutManager(LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false))
                // The decoration count check stops a second spacing decoration from being stacked
                // on the same view. The spacing is 0dp between columns and 3dp between rows.
                if (rv_tag.getItemDecorationCount() == 0) {
                    val builder = GridItemDecoration.Builder(this.context)
                    builder.setColorResource(R.color.transparent)
                    builder.horizontalSpacing = dpToPx(this.context, 0.0) //设置列间距
                    builder.verticalSpacing = dpToPx(this.context, 3.0) //设置行间距
                    builder.showTopLine = false
                    builder.showBottomLine = false
                    builder.includeEdge = false //设置是否需要四周的间距
                    rv_tag.addItemDecoration(GridItemDecoration(builder))
                }
                tagAdapter = object : BaseQuickAdapter<TagBean, BaseViewHolder>(R.layout.item_tag_short_video_detail) {
                    override fun convert(helper: BaseViewHolder, item: TagBean) {
                        // Each tag shows as "#" plus its name in semi-transparent white.
                        helper.setTextColor(R.id.tv_content, Color.parseColor("#b3ffffff"))
                        helper.setText(R.id.tv_content, "#" + item.name)
                    }
                }
                tagAdapter.setOnItemClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
                }
                rv_tag.setAdapter(tagAdapter)
            }
            (tagAdapter as BaseQuickAdapter<TagBean, BaseViewHolder>).setNewData(item.tags?.toMutableList())


            //序列号显示
            if (helper.getAdapterPosition() <= 2) {
                // Positions 0 to 2 swap the number text for a medal image. Position 0 gets the
                // first icon, 1 the second, and 2 falls to the third.
                helper.setGone(R.id.iv_videoranking, false)
                helper.setGone(R.id.tv_videoranking_id, true)
                when (helper.getAdapterPosition()) {
                    0 -> GlideApp.with(requireContext()).load(R.drawable.icon_videoranking_top_1).withPlaceHolderHorizontal()
                        .into(helper.getView<ImageView>(R.id.iv_videoranking))

                    1 -> GlideApp.with(requireContext()).load(R.drawable.icon_videoranking_top_2).withPlaceHolderHorizontal()
                        .into(helper.getView<ImageView>(R.id.iv_videoranking))

                    else -> GlideApp.with(requireContext()).load(R.drawable.icon_videoranking_top_3).withPlaceHolderHorizontal()
                        .into(helper.getView<ImageView>(R.id.iv_videoranking))
                }
            } else {
                helper.setGone(R.id.iv_videoranking, true)
                helper.setGone(R.id.tv_videoranking_id, false)
                // The shown rank is the position plus one, so position 5 reads "6". From position
                // 999 on, which is rank 1000, setVisible(false) makes the number invisible while
                // keeping its space.
                helper.setText(R.id.tv_videoranking_id, (helper.getAdapterPosition() + 1).toString())
                if (helper.getAdapterPosition() >= 999) helper.setVisible(R.id.tv_videoranking_id, false) else helper.setGone(
                    R.id.tv_videoranking_id,
                    false
                )
            }
        }

    }

}
