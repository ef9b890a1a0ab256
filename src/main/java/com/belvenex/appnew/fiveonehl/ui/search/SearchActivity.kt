/*
 * The search screen binds BottomSearchViewModel's live data to its views. loading drives a
 * progress bar, success hides or shows a failure text, and infoBean rebuilds the recommendation
 * row. A CommonLongListFragment built with ranking "1" fills the ranking frame. All observers are
 * registered before loadInfo(true) starts the load.
 */
package com.belvenex.appnew.fiveonehl.ui.search

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.belvenex.appnew.fiveonehl.core.MyThemeActivity
import com.belvenex.appnew.fiveonehl.ui.search.child.CommonLongListFragment
import com.belvenex.appnew.fiveonehl.ui.search.model.BottomSearchViewModel
import com.fktv.app.R

/** 搜索: the recommendations of BottomSearchViewModel above the hot ranking. */
class SearchActivity : MyThemeActivity<BottomSearchViewModel>() {

    /**
     * viewModels() gives one instance per activity, made on first read and kept across
     * configuration changes.
     */
    val viewModel: BottomSearchViewModel by viewModels()

    override fun getLayoutId() = R.layout.act_search

    override fun getTopBarTitle() = "搜索"

    override fun bindEvent() {
        val recommend = findViewById<LinearLayout>(R.id.ll_search_recommend)
        viewModel.onCreate()
        viewModel.loading.observe(this) {
            findViewById<View>(R.id.pb_search_loading).visibility = if (it.show) View.VISIBLE else View.GONE
        }
        viewModel.success.observe(this) {
            findViewById<View>(R.id.tv_search_failed).visibility = if (it) View.GONE else View.VISIBLE
        }
        // Each new bean clears the row first, so texts never pile up; a null bean or null items
        // leaves the row empty.
        viewModel.infoBean.observe(this) { bean ->
            recommend.removeAllViews()
            bean?.items?.forEach { item ->
                recommend.addView(TextView(this).apply { text = item.name })
            }
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_search_ranking, CommonLongListFragment.newInstance(hashMapOf("ranking" to "1")))
            .commit()
        viewModel.loadInfo(true)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }
}
