/*
 * Hosts CreatorListFragment in fl_creator_container; other screens open it with start.
 */
package com.belvenex.appnew.fiveonehl.ui.index.home.child

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import com.belvenex.appnew.fiveonehl.core.MyThemeActivity
import com.fktv.app.R

/** 创作者: hosts the creator list; CreatorListFragment shows its loading dialog here. */
class CreatorListActivity : MyThemeActivity<ViewModel>() {

    override fun getLayoutId() = R.layout.act_creator_list

    override fun getTopBarTitle() = "创作者"

    override fun bindEvent() {
        // The fragment is added only when the container is empty. After recreation the fragment
        // manager restores the existing fragment, and adding again would stack a second list on
        // top.
        if (supportFragmentManager.findFragmentById(R.id.fl_creator_container) == null)
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_creator_container, CreatorListFragment.newInstance()).commit()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CreatorListActivity::class.java))
        }
    }
}
