/*
 * A menu screen with a fixed title whose three buttons each open ParsePageActivity with a
 * different title string. Clicks go through debounced listeners, and the buttons come from the
 * act_parse_main layout through synthetic view access. start() launches the screen from a Context.
 * The MineViewModel is created lazily by viewModels() and exposed through viewModelInstance().
 */
package com.belvenex.appnew.fiveonehl.ui.index.home.child

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels

import com.fktv.app.R
import com.belvenex.appnew.fiveonehl.core.MyThemeActivity
import com.belvenex.appnew.fiveonehl.ui.mine.MineViewModel

import com.belvenex.appnew.fiveonehl.ext.setDebouncedClickListener

import kotlinx.android.synthetic.main.act_parse_main.*

class ParseHomeActivity : MyThemeActivity<MineViewModel>() {

    // This refers to the property declared below, which is safe because viewModels() only creates
    // the instance on first access.
    fun viewModelInstance() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("解析器")
    }

    private val viewModel: MineViewModel by viewModels()

    override fun bindEvent() {
        tv_parse_one.setDebouncedClickListener {
            ParsePageActivity.start(this, "视频采集浏览器")
        }
        tv_parse_two.setDebouncedClickListener {
            ParsePageActivity.start(this, "小说采集")
        }
        tv_parse_three.setDebouncedClickListener {
            ParsePageActivity.start(this, "小说扫描")
        }

    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ParseHomeActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_parse_main
    }
}
