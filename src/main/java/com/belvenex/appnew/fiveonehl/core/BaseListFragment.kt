/*
 * The list changes only in didRequestComplete, and didRequestError rolls paging back. Nothing here
 * calls either of them, so a subclass's request() must call one when its load ends. currentPage is
 * the state they share: load-more raises it, refresh resets it to 1, and a failed later page
 * lowers it again. Item child clicks are routed to onItemChildClick.
 */
package com.belvenex.appnew.fiveonehl.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fktv.app.R
import kotlinx.coroutines.Job

/**
 * The app's paged list over BRVAH: a RecyclerView in a refresh layout. request() asks for
 * currentPage; page 1 replaces the list, later pages append, and an empty later page ends loading.
 */
abstract class BaseListFragment<T> : Fragment() {

    /**
     * Pages start at 1, and page 1 is the one that replaces the whole list instead of appending to
     * it.
     */
    var currentPage = 1

    /**
     * Lazy, so createAdapter() and getItemLayoutId() are not called while the fragment is being
     * constructed, only on first access in onViewCreated.
     */
    val adapter: BaseQuickAdapter<T, BaseViewHolder> by lazy { createAdapter() }

    abstract fun request(): Job

    abstract fun bindItem(helper: BaseViewHolder, item: T)

    abstract fun getItemLayoutId(): Int

    open fun getItemDecoration(): RecyclerView.ItemDecoration? = null

    open fun getEmptyTips(): String = "暂无数据"

    open fun createAdapter(): BaseQuickAdapter<T, BaseViewHolder> =
        object : BaseQuickAdapter<T, BaseViewHolder>(getItemLayoutId()), LoadMoreModule {
            override fun convert(holder: BaseViewHolder, item: T) = bindItem(holder, item)
        }

    open fun onItemChildClick(adapter: BaseQuickAdapter<T, BaseViewHolder>, view: View, position: Int) {
    }

    open fun registerItemChildEvent() {
    }

    fun registerItemChildClick(vararg ids: Int) {
        adapter.addChildClickViewIds(*ids)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_base_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        getItemDecoration()?.let { recyclerView.addItemDecoration(it) }
        recyclerView.adapter = adapter
        adapter.setOnItemChildClickListener { _, child, position -> onItemChildClick(adapter, child, position) }
        registerItemChildEvent()
        // Advances the page before requesting. If that page fails, didRequestError moves it back,
        // so the page goes from 1 to 2 and back to 1 when page 2 fails.
        adapter.loadMoreModule.setOnLoadMoreListener {
            currentPage++
            request()
        }
        // Pull-to-refresh resets to page 1, so the next completion replaces every item.
        view.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            currentPage = 1
            request()
        }
        // The first load runs as soon as the view exists, with whatever currentPage holds: 1 on a
        // fresh fragment.
        request()
    }

    open fun didRequestComplete(list: List<T>?) {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)?.isRefreshing = false
        // Page 1 shows the empty tip when nothing came back.
        if (currentPage == 1) {
            adapter.setNewInstance(list?.toMutableList())
            if (list.isNullOrEmpty()) showEmptyDataView()
        } else if (list.isNullOrEmpty()) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.addData(list)
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    open fun didRequestError() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)?.isRefreshing = false
        // Only a load-more failure rolls the page back. A failed page 1 keeps the old items, and
        // currentPage stays 1.
        if (currentPage > 1) {
            currentPage--
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    fun showEmptyDataView() {
        // A new TextView is built on each call and set as the adapter's empty view.
        adapter.setEmptyView(TextView(requireContext()).apply { text = getEmptyTips() })
    }
}
