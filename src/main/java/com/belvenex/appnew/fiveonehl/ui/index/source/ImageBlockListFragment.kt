/*
 * Shows a paged list of image blocks, each with a title, a "more" link and a nested list of image
 * items; the first row can also carry an ad banner. request() fetches six blocks per page from
 * "post/imageBlock", filtered by the nav item's key and value, and hands them to
 * didRequestComplete. bindItem picks a horizontal strip or a three-column grid from each block's
 * itemType. showImageList sets up the nested RecyclerView only once per view holder, then swaps
 * its data on every bind. The nav item and banners come from the arguments that newInstance fills,
 * so the fragment should be built through it.
 */
package com.belvenex.appnew.fiveonehl.ui.index.source

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fktv.app.R
import com.google.gson.Gson
import com.belvenex.appnew.fiveonehl.bean.SourceImageBlockBean
import com.belvenex.appnew.fiveonehl.bean.response.PostFileHomeResponse
import com.belvenex.appnew.fiveonehl.bean.response.SourceGameBean
import com.belvenex.appnew.fiveonehl.bean.response.home.AdBean
import com.belvenex.appnew.fiveonehl.core.BaseMutiListFragment
import com.belvenex.appnew.fiveonehl.glide.utils.GridItemDecoration
import com.belvenex.appnew.fiveonehl.ui.mine.MineViewModel
import com.belvenex.appnew.fiveonehl.ui.post.topic.PostDetailActivity
import com.belvenex.appnew.fiveonehl.ui.search.ModuleDetailActivity
import com.belvenex.appnew.fiveonehl.utils.banner.BannerAdapterImp
import com.belvenex.appnew.fiveonehl.view.viewgroup.ScaleRelativeLayout
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import kotlinx.coroutines.Job as RequestJob
import com.belvenex.appnew.fiveonehl.utils.CommonUtils
import com.blankj.utilcode.util.LogUtils as LogUtil
import com.belvenex.appnew.fiveonehl.net.HttpRequester
import com.belvenex.appnew.fiveonehl.utils.LinkNavigator
import com.belvenex.appnew.fiveonehl.ext.dpToPx
import com.belvenex.appnew.fiveonehl.ext.setDebouncedClickListener
import com.belvenex.appnew.fiveonehl.glide.GlideApp
import org.json.JSONObject

class ImageBlockListFragment : BaseMutiListFragment<SourceImageBlockBean>() {

    /**
     * Read from the arguments on first use; stays null when no nav item was passed, and then the
     * request gets no nav filter.
     */
    private val mTopNav: PostFileHomeResponse.PostFileNavItem? by lazy {
        arguments?.getSerializable(KEY_NAV) as PostFileHomeResponse.PostFileNavItem?
    }
    /**
     * Read once from the arguments filled by newInstance and reused for every page that request()
     * loads.
     */
    private val banners: java.util.ArrayList<AdBean> by lazy {
        arguments?.getSerializable(KEY_BANNER) as java.util.ArrayList<AdBean>
    }


    /**
     * Turns the block's filter JSON object into a flat string map, adds the block style, and opens
     * the detail screen with the map as JSON. For example, filter {"tag":"a"} with style 2 gives
     * {"tag":"a","style":"2"}. A filter key named style is overwritten. On a parse error the
     * exception is printed and the map keeps only the entries read before it.
     */
    private fun goToModuleDetail(blockItem: SourceImageBlockBean){
        val filters = blockItem.filter
        val map = HashMap<String, String?>()
        if(!filters.isNullOrEmpty()){
            try {
                val filter = JSONObject(filters)
                val names = filter.keys()
                while (names.hasNext()){
                    val key = names.next()
                    val value = filter.getString(key)
                    map[key] = value
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        map["style"] = blockItem.style.toString()
        ModuleDetailActivity.startSourceImageGame(
            requireContext(), blockItem.name, Gson().toJson(map), "image")
    }

    private fun initBannerView(parentView: ViewGroup, bannerView: Banner<String, BannerAdapterImp>, list: List<AdBean>?){
        if(list != null && CommonUtils.isValidList(list)){
            parentView.visibility = View.VISIBLE
            // Touch interception is switched on only when there are several ads to swipe between.
            bannerView.setIntercept(list.size != 1)
            // Registering the fragment as lifecycle owner ties the banner's autoplay to the
            // fragment's lifecycle.
            bannerView.addBannerLifecycleObserver(this)
                .setAdapter(BannerAdapterImp(requireContext(), list.map {
                    it.content
                }, 0f, 6.0))
            // The adapter was built from list.map in the same order, so the clicked index i points
            // at the matching ad.
            bannerView.setOnBannerListener { _, i ->
                val item = list[i]
                MineViewModel.systemTrack("ad", item.id, item.name)
                LinkNavigator.navigate(requireContext(), item.link)
            }
            bannerView.setIndicator(RectangleIndicator(requireContext()))
            bannerView.start()

        }else{
            // A null or invalid list hides the whole banner container.
            parentView.visibility = View.GONE
        }

    }

    private fun setRecyclerView(rvList: RecyclerView, outItem: SourceImageBlockBean, layoutRes: Int, span: Int){
        // Setup runs only for a view holder that has no adapter yet. A recycled holder keeps its
        // first layout manager, decoration and item layout, so a later layoutRes or span passed
        // here is ignored.
        if(rvList.adapter == null){
            // Span 0 gives a horizontal scrolling strip; any other value gives a grid with that
            // many columns.
            when(span){
                0 -> {
                    rvList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                }
                else -> {
                    rvList.layoutManager = GridLayoutManager(requireContext(), span)
                }
            }
            // Without this guard, each setup would stack one more decoration on the same list.
            if(rvList.itemDecorationCount == 0) {
                // The horizontal strip (itemType 1) gets only a 3dp gap between items; every other
                // type gets 8dp vertical and 5dp horizontal spacing.
                if (outItem.itemType == 1) {
                    rvList.addItemDecoration(
                        GridItemDecoration.Builder(context).run {
                            setColorResource(R.color.transparent)
                            horizontalSpacing = dpToPx(context, 3.0)
                            showTopLine = false
                            showBottomLine = false
                            includeEdge = false
                            GridItemDecoration(this)
                        }
                    )
                }else{
                    rvList.addItemDecoration(
                        GridItemDecoration.Builder(context).run {
                            setColorResource(R.color.transparent)
                            verticalSpacing = dpToPx(context, 8.0)
                            horizontalSpacing = dpToPx(context, 5.0)
                            showTopLine = false
                            showBottomLine = false
                            includeEdge = false
                            GridItemDecoration(this)
                        }
                    )
                }

            }

            // Fills each cell with the title, the click count after 人气, the image count wrapped as
            // 全N张, and a center-cropped cover loaded with Glide.
            val gameAdapter = object : BaseQuickAdapter<SourceGameBean, BaseViewHolder>(layoutRes) {
                @RequiresApi(Build.VERSION_CODES.M)
                override fun convert(helper: BaseViewHolder, item: SourceGameBean) {
                    helper.getView<FrameLayout>(R.id.ll_postimage_item).run {
                        this.visibility = View.VISIBLE
                        helper.getView<TextView>(R.id.tv_image_name).run {
                            this.text = item.title
                        }

                        helper.getView<TextView>(R.id.tv_image_clicked).run {
                            this.text = "人气" + item.click
                            setTextSize(10f)
                            setBackgroundResource(R.drawable.bg_roundred_4)
                            setTextColor(Color.WHITE)
                        }

                        helper.getView<TextView>(R.id.itv_img_count).run {
                            this.text = "全" + item.img_count + "张"
                            setTextSize(10f)
                            setTextColor(Color.parseColor("#b2ffffff"))
                        }
                    }
                    GlideApp.with(this@ImageBlockListFragment.requireContext()).load(item.img).centerCrop()
                        .into(helper.getView<ImageView>(R.id.iv_video_img))
                }
            }.apply {
                // Reads position, id and title from the adapter's current data, so a click always
                // opens the item shown after the latest setNewData.
                setOnItemClickListener { _, _, position ->
                    PostDetailActivity.startGame(requireContext(), data[position].position, data[position].id, data[position].title)
                }
            }
            rvList.adapter = gameAdapter

        }
    }

    @SuppressLint("SuspiciousIndentation")
    private fun showImageList(outHelper: BaseViewHolder,
                              outItem: SourceImageBlockBean,
                              layout: Int,
                              mainSpan: Int
    ){
        // A null block name is shown as empty text.
        outHelper.setText(R.id.tv_title_module, outItem.name ?: "")

        // Debounced so that quick repeated taps do not open the detail screen several times.
        outHelper.getView<TextView>(R.id.itv_header_more).setDebouncedClickListener {
            goToModuleDetail(outItem)
        }

        val rvList = outHelper.getView<RecyclerView>(R.id.rv_list)
        // Turned off so the inner list does not take part in nested scrolling with the outer list.
        rvList.isNestedScrollingEnabled = false
        setRecyclerView(rvList, outItem, layout, mainSpan)
        // A fresh mutable copy is kept in the view's tag and given to the adapter. setNewData
        // replaces whatever block this recycled holder showed before.
        val gameList = outItem.items.toMutableList()
        rvList.tag = gameList
        (rvList.adapter as BaseQuickAdapter<SourceGameBean, BaseViewHolder>).setNewData(gameList)
    }

    /**
     * Both item types share one outer layout; they differ only in the inner item layout and span
     * chosen in bindItem.
     */
    override fun getAllItemType(): HashMap<Int, Int> =
        hashMapOf<Int, Int>().let {
            it[1] = R.layout.block_style_module_simple
            it[2] = R.layout.block_style_module_simple
            it
        }

    override fun bindItem(helper: BaseViewHolder, item: SourceImageBlockBean) {
        // Only the row at adapter position 0 shows the banner. Every other row hides the
        // container, so a recycled first row does not carry its banner elsewhere.
        if(helper.adapterPosition == 0){
            initBannerView(helper.getView(R.id.banner_view), helper.getView(R.id.banner_video_item),
                item.banner)
        }else {
            helper.getView<ScaleRelativeLayout>(R.id.banner_view).visibility = View.GONE
        }
        // Any itemType other than 1 or 2 leaves the nested list as it was.
        when(item.itemType){
            1 -> showImageList(helper, item, R.layout.item_image_scroll, 0)
            2 -> showImageList(helper, item, R.layout.item_image, 3)
        }

    }

    /**
     * Builds the query from the nav filter plus fixed paging fields. For example, page 2 with nav
     * key "cate" and value "5" sends cate=5, page=2, page_size=6, position=image and is_simple=y.
     */
    override fun request(): RequestJob {
        return run {
            HttpRequester.requestList("post/imageBlock", SourceImageBlockBean::class.java,
                HashMap<String, String?>().let {
                    if(mTopNav != null) {
                        val key = mTopNav!!.key
                        if(key != null) {
                            it[key] = mTopNav!!.value
                        }
                    }
                    it["page"] = currentPage.toString()
                    it["page_size"] = "6"
                    it["position"] = "image"
                    it["is_simple"] = "y"
                    it
                }, { list ->
                    list?.apply {
                        if(this.isNotEmpty()){
                            if(banners != null){
                                // The banners are attached to the first block of every non-empty
                                // page, but bindItem displays them only at adapter position 0.
                                this[0].banner = banners
                            }
                            didRequestComplete(this)
                            // Ends the load-more spinner once the page has been added to the list.
                            adapter.loadMoreModule?.loadMoreComplete()

                        }else{
                            // An empty first page adds nothing; an empty later page ends the load more.
                            if (currentPage > 1) didRequestComplete(this)
                            LogUtil.d("AAAA游戏模块返回空了---")
                        }
                    }
                }, {
                    // Any request failure is passed on to the base class's error handling.
                    didRequestError()
                }
            )
        }

    }

    companion object{
        private const val KEY_BANNER = "banner"
        private const val KEY_NAV= "nav_bean"
        private const val KEY_FILTER= "filter"

        /**
         * The only code here that fills the arguments the lazy fields read. Both values are stored
         * as Serializable, and a null nav item is allowed.
         */
        fun newInstance(postFileNavItem: PostFileHomeResponse.PostFileNavItem?, mBanners: java.util.ArrayList<AdBean>) = ImageBlockListFragment().apply {
            arguments = Bundle().run {
                putSerializable(KEY_NAV, postFileNavItem)
                putSerializable(KEY_BANNER, mBanners)

                this
            }
        }
    }
}
