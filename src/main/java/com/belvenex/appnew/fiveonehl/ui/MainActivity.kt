/*
 * Builds the main screen: three entry links open the search, creator list and parse screens, and
 * three tab views switch the content area between the game list, the image list and the mine page.
 * When MyApp.loadConfig calls back, the current user is requested and the game tab is shown if no
 * tab is selected yet. showTab marks one tab as selected, reads the config's ads for the list tabs
 * and replaces the fragment in fl_content.
 */
package com.belvenex.appnew.fiveonehl.ui

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belvenex.appnew.fiveonehl.MyApp
import com.belvenex.appnew.fiveonehl.core.MyThemeActivity
import com.belvenex.appnew.fiveonehl.ext.setDebouncedClickListener
import com.belvenex.appnew.fiveonehl.ui.index.home.child.CreatorListActivity
import com.belvenex.appnew.fiveonehl.ui.index.home.child.ParseHomeActivity
import com.belvenex.appnew.fiveonehl.ui.index.source.GameBlockListFragment
import com.belvenex.appnew.fiveonehl.ui.index.source.ImageBlockListFragment
import com.belvenex.appnew.fiveonehl.ui.mine.MineFragment
import com.belvenex.appnew.fiveonehl.ui.mine.MineViewModel
import com.belvenex.appnew.fiveonehl.ui.search.SearchActivity
import com.fktv.app.R

/** The launcher: loads the config and the current user, then shows the three tabs. */
class MainActivity : MyThemeActivity<MineViewModel>() {

    /**
     * Each id is both the view to mark as selected and the key that showTab switches on.
     */
    private val tabs = listOf(R.id.tab_game, R.id.tab_image, R.id.tab_mine)

    override fun getLayoutId() = R.layout.act_main

    override fun getTopBarTitle() = getString(R.string.app_name)

    override fun bindEvent() {
        findViewById<TextView>(R.id.entry_search).setDebouncedClickListener { SearchActivity.start(this) }
        findViewById<TextView>(R.id.entry_creator).setDebouncedClickListener { CreatorListActivity.start(this) }
        findViewById<TextView>(R.id.entry_parse).setDebouncedClickListener { ParseHomeActivity.start(this) }
        // Tabs use plain click listeners, not the debounced ones the entry links use, so a quick
        // double tap replaces the fragment twice.
        tabs.forEach { id -> findViewById<TextView>(id).setOnClickListener { showTab(id) } }
        MyApp.loadConfig {
            MineViewModel().requestUserInfo()
            // The selection check keeps a tab the user tapped before the config arrived, instead
            // of resetting it to the game tab.
            if (tabs.none { findViewById<TextView>(it).isSelected }) showTab(R.id.tab_game)
        }
    }

    fun showTab(id: Int) {
        // Only the tab whose id matches ends up selected. An id outside tabs would unselect all
        // three and fall through to MineFragment.
        tabs.forEach { findViewById<TextView>(it).isSelected = it == id }
        val ads = MyApp.getConfig().ads
        val fragment: Fragment = when (id) {
            // A missing "game" key gives an empty list, which is wrapped in a new ArrayList.
            R.id.tab_game -> GameBlockListFragment.newInstance(null, ArrayList(ads["game"].orEmpty()))
            R.id.tab_image -> ImageBlockListFragment.newInstance(null, ArrayList(ads["image"].orEmpty()))
            else -> MineFragment.newInstance()
        }
        // commitAllowingStateLoss lets the swap go through even when the activity's state is
        // already saved, for example when the config callback lands late; the swap may then be
        // lost on restore.
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, fragment).commitAllowingStateLoss()
    }
}
