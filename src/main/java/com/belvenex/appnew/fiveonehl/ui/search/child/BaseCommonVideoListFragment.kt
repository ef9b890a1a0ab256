/*
 * onViewCreated builds a load-more adapter that hands rows to bindItem, sets up the RecyclerView
 * from the overridable padding, decoration and layout manager, and sends the first request.
 * currentPage is the state the paths share: pull-to-refresh sets it to 1, load-more raises it, and
 * a failure above page 1 lowers it back. This class stops the refresh spinner only on failure, so
 * on success settling the list, spinner and load-more state is left to didRequestComplete.
 */
package com.belvenex.appnew.fiveonehl.ui.search.child

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belvenex.appnew.fiveonehl.bean.response.VideoItemBean
import com.belvenex.appnew.fiveonehl.net.HttpRequester
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fktv.app.R
import kotlinx.coroutines.Job

/**
 * A paged list of videos: posts getRequestBody() with page/page_size to "video/list" and hands each
 * answer to didRequestComplete(); subclasses pick the padding, decoration, layout manager and rows.
 */
abstract class BaseCommonVideoListFragment : Fragment() {

    /**
     * A 1-based page, the one the next or running request asks for.
     */
    var currentPage = 1

    var adapter: BaseQuickAdapter<VideoItemBean, BaseViewHolder>? = null

    open val leftPadding: Int
        get() = 0

    open val rightPadding: Int
        get() = 0

    open val itemDecoration: RecyclerView.ItemDecoration?
        get() = null

    /**
     * Each read builds a new manager; it is read once, when the RecyclerView is set up.
     */
    open val layoutManager: RecyclerView.LayoutManager
        get() = LinearLayoutManager(requireContext())

    abstract val itemLayoutId: Int

    abstract fun bindItem(helper: BaseViewHolder, item: VideoItemBean)

    abstract fun didRequestComplete(list: List<VideoItemBean>?)

    open fun getRequestBody(): HashMap<String, String> = createEmptyRequestBody()

    fun createEmptyRequestBody() = HashMap<String, String>()

    open fun onItemClick(adapter: BaseQuickAdapter<VideoItemBean, BaseViewHolder>, view: View, position: Int) {
    }

    open fun getEmptyTips() = "暂无数据"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_base_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LoadMoreModule is mixed in so that loadMoreModule exists; itemLayoutId and bindItem come
        // from the subclass.
        val list = object : BaseQuickAdapter<VideoItemBean, BaseViewHolder>(itemLayoutId), LoadMoreModule {
            override fun convert(holder: BaseViewHolder, item: VideoItemBean) = bindItem(holder, item)
        }
        adapter = list
        list.setOnItemClickListener { _, itemView, position -> onItemClick(list, itemView, position) }
        list.loadMoreModule.setOnLoadMoreListener {
            // Raised before request so the next page is asked for; a failure lowers it again.
            currentPage++
            request()
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setPadding(leftPadding, 0, rightPadding, 0)
        recyclerView.layoutManager = layoutManager
        itemDecoration?.let { recyclerView.addItemDecoration(it) }
        recyclerView.adapter = list
        view.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            currentPage = 1
            request()
        }
        request()
    }

    fun request(): Job {
        // Copied so the subclass's map stays as it was. page and page_size are written after it
        // and override same-named subclass keys: page 3 sends page=3 and page_size=10.
        val body = HashMap(getRequestBody())
        body["page"] = currentPage.toString()
        body["page_size"] = PAGE_SIZE.toString()
        return HttpRequester.requestList("video/list", VideoItemBean::class.java, body, { didRequestComplete(it) }) {
            // view is null after the view is destroyed, so a late failure touches no spinner.
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)?.isRefreshing = false
            // A failed page 3 drops back to 2, so the next load-more asks for 3 again; a failed
            // first page stays at 1.
            if (currentPage > 1) {
                currentPage--
                adapter?.loadMoreModule?.loadMoreFail()
            }
        }
    }

    fun showEmptyDataView() {
        adapter?.setEmptyView(TextView(requireContext()).apply { text = getEmptyTips() })
    }

    /** The follow button of a row: "已关注" once followed, "+ 关注" before. */
    fun setFollow(view: TextView, isFollow: Boolean) {
        view.text = if (isFollow) "已关注" else "+ 关注"
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
