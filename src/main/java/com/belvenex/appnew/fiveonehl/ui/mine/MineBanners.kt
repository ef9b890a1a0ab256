package com.belvenex.appnew.fiveonehl.ui.mine

import com.belvenex.appnew.fiveonehl.MyApp
import com.belvenex.appnew.fiveonehl.bean.response.home.AdBean
import com.youth.banner.listener.OnPageChangeListener

/** The config's ads for the mine page. */
fun createBanners(): List<AdBean> = MyApp.getConfig().ads["mine"].orEmpty()

/** The mine banner's page changes: nothing follows them on this page. */
class BannerPageChangeListener : OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
