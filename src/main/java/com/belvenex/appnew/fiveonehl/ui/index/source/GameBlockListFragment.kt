/*
 * Shows a paged list of game blocks, each a titled module with a nested list of games, plus an ad
 * banner that only the first row displays. request builds the query from the nav item in the
 * arguments and the current page, fetches "post/gameBlock", puts the argument banners on the first
 * block of each non-empty page, and passes the page to didRequestComplete. bindItem then shows or
 * hides the banner and, by itemType, calls showGameList, which wires the "more" header and fills
 * the inner list. setRecyclerView configures an inner list only once, so a recycled row keeps its
 * adapter and only receives new data. Create the fragment with newInstance so the lazy fields find
 * their values in the arguments.
 */
package com.belvenex.appnew.fiveonehl.ui.index.source

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belvenex.appnew.fiveonehl.net.HttpRequester
import com.belvenex.appnew.fiveonehl.utils.LinkNavigator
import com.fktv.app.R
import com.google.gson.Gson
import com.belvenex.appnew.fiveonehl.bean.SourceGameBlockBean
import com.belvenex.appnew.fiveonehl.bean.response.PostFileHomeResponse
import com.belvenex.appnew.fiveonehl.bean.response.SourceGameBean
import com.belvenex.appnew.fiveonehl.bean.response.home.AdBean
import com.belvenex.appnew.fiveonehl.core.BaseMutiListFragment
import com.belvenex.appnew.fiveonehl.glide.utils.GridItemDecoration
import com.belvenex.appnew.fiveonehl.ui.mine.MineViewModel
import com.belvenex.appnew.fiveonehl.ui.post.topic.PostDetailActivity
import com.belvenex.appnew.fiveonehl.ui.search.ModuleDetailActivity
import com.belvenex.appnew.fiveonehl.utils.banner.BannerAdapterImp
import com.belvenex.appnew.fiveonehl.view.text.ImageTextView
import com.belvenex.appnew.fiveonehl.view.viewgroup.ScaleRelativeLayout
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.belvenex.appnew.fiveonehl.utils.CommonUtils
import com.belvenex.appnew.fiveonehl.ext.dpToPx
import com.belvenex.appnew.fiveonehl.ext.setDebouncedClickListener as setDebouncedClick
import com.belvenex.appnew.fiveonehl.glide.GlideApp
import org.json.JSONObject

class GameBlockListFragment : BaseMutiListFragment<SourceGameBlockBean>() {


    /**
     * Read lazily from the arguments and may be null, in which case request sends no nav pair.
     */
    private val mTopNav: PostFileHomeResponse.PostFileNavItem? by lazy { arguments?.getSerializable(KEY_NAV) as PostFileHomeResponse.PostFileNavItem? }

    /**
     * The ad list given to newInstance; lazy so it is read only after the arguments are set.
     */
    private val banners: java.util.ArrayList<AdBean> by lazy { arguments?.getSerializable(KEY_BANNER) as java.util.ArrayList<AdBean> }


    companion object {
        private const val KEY_FILTER = "filter"

        private const val KEY_NAV = "nav_bean"

        private const val KEY_BANNER = "banner"

        /**
         * Stores both values as Serializable under the keys that the lazy fields read back.
         */
        fun newInstance(
            postFileNavItem: PostFileHomeResponse.PostFileNavItem?,
            mBanners: java.util.ArrayList<AdBean>
        ) =
            GameBlockListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_NAV, postFileNavItem)
                    putSerializable(KEY_BANNER, mBanners)
                }
            }
    }

    /**
     * Flattens the block's filter JSON object into a string map, adds the style and opens
     * ModuleDetailActivity with the map as JSON and the "game" tag. For example, filter
     * {"tag":"x"} with style 2 gives {"tag":"x","style":"2"}. Malformed JSON is logged and
     * skipped, so the activity still opens, with only the style entry.
     */
    private fun goToModuleDetail(blockItem: SourceGameBlockBean) {
        val filter = blockItem.filter
        val filterMap = HashMap<String, String>()
        if (!filter.isNullOrEmpty()) {
            try {
                val json = JSONObject(filter)
                json.keys().forEach {
                    filterMap[it] = json.getString(it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Written after parsing, so it replaces any "style" key that came from the filter.
        filterMap["style"] = blockItem.style.toString()
        ModuleDetailActivity.startSourceImageGame(
            requireContext(),
            blockItem.name,
            Gson().toJson(filterMap),
            "game"
        )
    }

    /**
     * Shows parentView only when list is non-null and passes CommonUtils.isValidList, otherwise
     * hides it.
     */
    private fun initBannerView(parentView: ViewGroup, bannerView: Banner<*, *>, list: List<AdBean>?) {
        if (list != null && CommonUtils.isValidList(list)) {
            parentView.visibility = View.VISIBLE
            // Interception is turned off when there is exactly one ad.
            bannerView.setIntercept(list.size != 1)
            // Ties the banner to this fragment's lifecycle; the adapter is fed the content of each
            // AdBean, in list order.
            bannerView.addBannerLifecycleObserver(this)
                .setAdapter(BannerAdapterImp(requireContext(), list.map { it.content }, 0f, 6.0))
            // A tap first records the ad through systemTrack with its id and name, then navigates
            // to its link.
            bannerView.setOnBannerListener { _, position ->
                MineViewModel.systemTrack("ad", list[position].id, list[position].name)
                list[position].let { item ->
                    LinkNavigator.navigate(requireContext(), item.link)
                }
            }
            bannerView.setIndicator(RectangleIndicator(requireContext()))
            bannerView.start()
        } else {
            parentView.visibility = View.GONE
        }
    }

    /**
     * Does nothing when rvList already has an adapter, so a recycled row keeps the layout, span
     * and decoration from its first binding. A span of 0 gives a horizontal linear list; any other
     * value gives a grid with that many columns, so type 2's 3 gives three columns.
     */
    private fun setRecyclerView(rvList: RecyclerView, outItem: SourceGameBlockBean, layout: Int, span: Int) {
        if (rvList.adapter == null) {
            if (span == 0) {
                rvList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            } else {
                rvList.layoutManager = GridLayoutManager(requireContext(), span)
            }

            // Adds a decoration only when none exists, so repeated setup cannot stack spacing.
            if (rvList.itemDecorationCount == 0) {
                // Type 1 (horizontal) gets 3dp spacing and no edge; other types get 8dp between
                // rows and 5dp between columns.
                if (outItem.itemType == 1) {
                    val builder = GridItemDecoration.Builder(context)
                    builder.setColorResource(R.color.transparent)
                    builder.horizontalSpacing = dpToPx(context, 3.0)
                    builder.showTopLine = false
                    builder.showBottomLine = false
                    builder.includeEdge = false
                    rvList.addItemDecoration(GridItemDecoration(builder))
                } else {
                    val builder = GridItemDecoration.Builder(context)
                    builder.setColorResource(R.color.transparent)
                    builder.verticalSpacing = dpToPx(context, 8.0)
                    builder.horizontalSpacing = dpToPx(context, 5.0)
                    builder.showTopLine = false
                    builder.showBottomLine = false
                    builder.includeEdge = false
                    rvList.addItemDecoration(GridItemDecoration(builder))
                }
            }

            // Each game cell shows its image center-cropped, its title, and its love and money
            // values.
            val gameAdapter = object :
                BaseQuickAdapter<SourceGameBean, BaseViewHolder>(layout) {
                @RequiresApi(Build.VERSION_CODES.M)
                override fun convert(helper: BaseViewHolder, item: SourceGameBean) {
                    item.let {
                        GlideApp.with(context).load(it.img)
                            .centerCrop().into(helper.getView<ImageView>(R.id.iv_video))
                        helper.getView<TextView>(R.id.tv_game_name).text = it.title
                        helper.getView<ImageTextView>(R.id.itv_clicks).setText(it.love)
                        helper.getView<ImageTextView>(R.id.itv_coin_num).setText(it.money)
                    }
                }
            }
            // Reads the tapped item from the adapter's current data and opens the game detail with
            // its position, id and title.
            gameAdapter.setOnItemClickListener { _, _, position ->
                PostDetailActivity.startGame(requireContext(), gameAdapter.data[position].position, gameAdapter.data[position].id, gameAdapter.data[position].title)
            }
            rvList.adapter = gameAdapter

        }
    }


    /**
     * Sets the module title, using an empty string when the name is null. The debounced "more"
     * header opens the module detail for this block. Nested scrolling is disabled so the outer
     * list handles scrolling. The inner adapter is created if needed, and its data is replaced
     * with a mutable copy of the block's items.
     */
    @SuppressLint("SuspiciousIndentation")
    private fun showGameList(outHelper: BaseViewHolder, outItem: SourceGameBlockBean, layout: Int, mainSpan: Int) {
        val name = outItem.name
        outHelper.setText(R.id.tv_title_module, name ?: "")

        outHelper.getView<TextView>(R.id.itv_header_more).setDebouncedClick {
            goToModuleDetail(outItem)
        }

        val rvList = outHelper.getView<RecyclerView>(R.id.rv_list)
        rvList.isNestedScrollingEnabled = false

        setRecyclerView(rvList, outItem, layout, mainSpan)

        // The copy is also kept in the view's tag.
        val items = outItem.items.toMutableList()
        rvList.tag = items
        (rvList.adapter as BaseQuickAdapter<SourceGameBean, BaseViewHolder>).setNewData(items)
    }

    /**
     * Only the row at adapter position 0 builds the banner from item.banner; every other row hides
     * the banner container. Type 1 binds a horizontal list with the scroll item layout, type 2 a
     * three-column grid with the vertical item layout, and any other type binds no game list.
     */
    override fun bindItem(helper: BaseViewHolder, item: SourceGameBlockBean) {
        // Only the first block shows the banner
        if (helper.adapterPosition == 0) {
            initBannerView(
                helper.getView<ViewGroup>(R.id.banner_view),
                helper.getView<Banner<*, *>>(R.id.banner_video_item),
                item.banner
            )
        } else {
            helper.getView<ScaleRelativeLayout>(R.id.banner_view).visibility = View.GONE
        }
        when (item.itemType) {
            1 -> {
                showGameList(
                    helper,
                    item,
                    R.layout.item_game_scoll,
                    0
                )
            }
            2 -> {
                showGameList(
                    helper,
                    item,
                    R.layout.item_game_vertical,
                    3
                )
            }
        }
    }

    /**
     * Both types share one block layout; they differ only in the inner item layout and span chosen
     * in bindItem.
     */
    override fun getAllItemType(): HashMap<Int, Int> {
        return hashMapOf<Int, Int>().apply {
            put(1, R.layout.block_style_module_simple)
            put(2, R.layout.block_style_module_simple)
        }
    }

    /**
     * The nav pair is added only when its key is non-null; every request asks for 6 blocks of the
     * current page with position "game" and is_simple "y".
     */
    override fun request() = run {
        val queryMap = hashMapOf<String, String>()
        mTopNav?.let {
            // return@let skips the pair when the key is null, leaving the map without a nav entry.
            queryMap[it.key ?: return@let] = it.value
        }
        queryMap["page"] = currentPage.toString()
        queryMap["page_size"] = 6.toString()
        queryMap["position"] = "game"
        queryMap["is_simple"] = "y"
        // An empty or null page adds nothing (a later one ends the load more); no didRequestError.
        HttpRequester.requestList("post/gameBlock",
            SourceGameBlockBean::class.java,
            paramMap = queryMap,
            success = { data ->
                data?.takeIf { it.isNotEmpty() }?.let { list ->
                    list[0].banner = banners
                    // Each non-empty page gets the argument banners on its first block, but
                    // bindItem shows them only at adapter position 0.
                    didRequestComplete(list)
                    adapter.loadMoreModule?.loadMoreComplete()
                }
                if (data.isNullOrEmpty() && currentPage > 1) didRequestComplete(data)
            },
            error = {
                didRequestError()
            })
    }

}
