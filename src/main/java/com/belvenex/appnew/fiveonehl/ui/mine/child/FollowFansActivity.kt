/*
 * Hosts CreatorListFragment with a flag that is true only when the type extra is exactly
 * "subscript"; the same check picks the title. Any other type, or no type, gives the 关注粉丝 screen
 * with the flag false.
 */
package com.belvenex.appnew.fiveonehl.ui.mine.child

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import com.belvenex.appnew.fiveonehl.core.MyThemeActivity
import com.belvenex.appnew.fiveonehl.ui.index.home.child.CreatorListFragment
import com.fktv.app.R

/** 订阅 ("subscript": only the followed creators) or 关注粉丝 (every creator). */
class FollowFansActivity : MyThemeActivity<ViewModel>() {

    /**
     * Lazy, so the intent is read on first use rather than at construction, before the activity
     * has its intent.
     */
    private val type by lazy { intent.getStringExtra(KEY_TYPE) }

    override fun getLayoutId() = R.layout.act_creator_list

    override fun getTopBarTitle() = if (type == "subscript") "订阅" else "关注粉丝"

    override fun bindEvent() {
        // The fragment is added only when the container is empty, so a recreated activity keeps
        // its restored fragment instead of stacking a second one.
        if (supportFragmentManager.findFragmentById(R.id.fl_creator_container) == null)
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_creator_container, CreatorListFragment.newInstance(type == "subscript")).commit()
    }

    companion object {
        private const val KEY_TYPE = "type"

        fun start(context: Context, type: String) {
            context.startActivity(Intent(context, FollowFansActivity::class.java).putExtra(KEY_TYPE, type))
        }
    }
}
