/*
 * Builds the profile ("mine") tab: it shows the current user's data, an optional ad banner and a
 * grid of entries that each open another screen or dialog. Data flows one way: onResume and
 * pull-to-refresh ask MineViewModel for user info, and the userInfo observer hands each result to
 * setUserInfo, which redraws the header, VIP area and wallet text. A VIP tip of the form
 * "text||endSeconds" starts a single coroutine countdown that onDestroy cancels. An identity-card
 * dialog is shown once per install, guarded by a SharedPreferences flag.
 */
package com.belvenex.appnew.fiveonehl.ui.mine

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.belvenex.appnew.fiveonehl.MyApp
import com.belvenex.appnew.fiveonehl.R
import com.belvenex.appnew.fiveonehl.bean.response.ProfileBean
import com.belvenex.appnew.fiveonehl.bean.response.UserInfoBean
import com.belvenex.appnew.fiveonehl.bean.response.home.AdBean
import com.belvenex.appnew.fiveonehl.core.MyThemeViewModelFragment
import com.belvenex.appnew.fiveonehl.ext.setDebouncedClickListener as click
import com.belvenex.appnew.fiveonehl.glide.GlideApp
import com.belvenex.appnew.fiveonehl.ui.chat.OnLineServerActivity
import com.belvenex.appnew.fiveonehl.ui.dialog.DialogAiPostType
import com.belvenex.appnew.fiveonehl.ui.dialog.IdcardDialog
import com.belvenex.appnew.fiveonehl.ui.download.DownloadActivity
import com.belvenex.appnew.fiveonehl.ui.index.home.child.CreaterApplyActivity
import com.belvenex.appnew.fiveonehl.ui.mine.child.FollowFansActivity
import com.belvenex.appnew.fiveonehl.ui.mine.favority.FavoriteActivity
import com.belvenex.appnew.fiveonehl.ui.mine.history.HistoryActivity
import com.belvenex.appnew.fiveonehl.ui.post.MyPostListActivity
import com.belvenex.appnew.fiveonehl.ui.settings.AccountCardIdActivity
import com.belvenex.appnew.fiveonehl.ui.settings.MineInfoActivity
import com.belvenex.appnew.fiveonehl.ui.settings.SettingActivity
import com.belvenex.appnew.fiveonehl.ui.share.ShareActivity
import com.belvenex.appnew.fiveonehl.ui.share.ShareBindActivity
import com.belvenex.appnew.fiveonehl.ui.vip.BuyActivity
import com.belvenex.appnew.fiveonehl.ui.vip.ExchangeActivity
import com.belvenex.appnew.fiveonehl.ui.wallet.RechargeActivity
import com.belvenex.appnew.fiveonehl.utils.LinkNavigator
import com.belvenex.appnew.fiveonehl.utils.banner.BannerAdapterImp
import com.belvenex.appnew.fiveonehl.view.CustomUserView
import com.belvenex.appnew.fiveonehl.view.text.ImageTextView
import com.belvenex.appnew.fiveonehl.view.viewgroup.ScaleRelativeLayout
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.FileOutputStream

class MineFragment : MyThemeViewModelFragment<MineViewModel>() {

    companion object {
        const val KEY = "iconPos"

        fun newInstance() = MineFragment()
    }

    /**
     * Built on first access and never rebuilt, so the banner reflects only the list present when
     * initBannerView first runs.
     */
    private val mBanners: List<AdBean> by lazy {
        createBanners()
    }
    /**
     * Holds the one countdown coroutine; while it is non-null countDown starts no other, and
     * onDestroy cancels it.
     */
    private var jobCountDown: Job? = null

    /**
     * Scoped to this fragment and returned to the base class through viewModelInstance, so both
     * use the same instance.
     */
    val viewModel: MineViewModel by viewModels()

    override fun viewModelInstance() = viewModel

    override fun getLayout() = R.layout.frag_mine

    private var mDialogAiPostType: DialogAiPostType? = null

    /**
     * Observers are registered before the click handlers. Each handler uses the debounced click
     * extension imported as click, so rapid taps open a screen only once. Several entries share a
     * destination (bought list, downloads, account card, share).
     */
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    override fun initEvents() {
        super.initEvents()
        initBannerView()

        viewModel.userInfo.observe(this) { sysUserInfo ->
            setUserInfo(sysUserInfo)
        }

        // The system observer reacts to viewModel.sysTem, which the check-update entry below
        // triggers through loadAppInfo.
        viewModel.sysTem.observe(this, SysTemObserver())

        requireView().findViewById<ImageTextView>(R.id.ll_mine_myhisitory).click {
            HistoryActivity.start(requireContext())
        }
        requireView().findViewById<ImageTextView>(R.id.ll_mine_myfavorites).click {
            FavoriteActivity.start(requireContext())
        }
        requireView().findViewById<ImageTextView>(R.id.ll_mine_mybought).click {
            MineBoughtActivity.start(requireContext())
        }
        requireView().findViewById<ImageTextView>(R.id.ll_mine_subscript).click {
            FollowFansActivity.start(requireContext(), "subscript")
        }
        requireView().findViewById<ImageTextView>(R.id.ll_mine_followsfans).click {
            FollowFansActivity.start(requireContext(), "followsfans")
        }
        requireView().findViewById<ImageTextView>(R.id.ll_mine_mypost).click {
            MyPostListActivity.start(requireContext(), 0)
        }
        requireView().findViewById<ImageTextView>(R.id.ll_mine_myvideo).click {
            MyVideosActivity.start(requireContext())
        }

        requireView().findViewById<ImageTextView>(R.id.ll_mine_aicreate).click {
            showPostAiTypeDialog()
        }
        requireView().findViewById<ImageTextView>(R.id.ll_mine_account_credent).click {
            AccountCardIdActivity.start(requireContext())
        }
        requireView().findViewById<ImageTextView>(R.id.ll_mine_download).click {
            DownloadActivity.start(requireContext())
        }
        requireView().findViewById<RelativeLayout>(R.id.ll_mine_bindinvite).click {
            ShareBindActivity.start(requireContext())
        }
        requireView().findViewById<RelativeLayout>(R.id.ll_mine_hotapps).click {
            AppStoreActivity.start(requireContext())
        }
        requireView().findViewById<RelativeLayout>(R.id.ll_mine_service).click {
            OnLineServerActivity.start(requireActivity(), false, "-1")
        }
        requireView().findViewById<RelativeLayout>(R.id.ll_mine_createrapply).click {
            CreaterApplyActivity.start(requireContext())
        }
        requireView().findViewById<RelativeLayout>(R.id.ll_mine_officalgroup).click {
            // A null service_link becomes an empty string before it reaches the navigator.
            LinkNavigator.navigate(requireContext(), MyApp.getConfig().service_link ?: "")
        }
        requireView().findViewById<RelativeLayout>(R.id.ll_mine_checkupdate).click {
            viewModel.loadAppInfo()
        }
        requireView().findViewById<ImageView>(R.id.iv_account_edit).click {
            MineInfoActivity.start(requireContext())
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_goVip).click {
            BuyActivity.start(requireContext())
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_goRecharge).click {
            RechargeActivity.start(requireContext())
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_goShareInvite).click {
            ShareActivity.start(requireContext())
        }
        requireView().findViewById<ImageView>(R.id.account_setting).click {
            SettingActivity.start(requireContext())
        }
        requireView().findViewById<ImageTextView>(R.id.ll_mine_exchange).click {
            ExchangeActivity.start(requireContext())
        }
        requireView().findViewById<ImageTextView>(R.id.ll_mine_bought_new).click {
            MineBoughtActivity.start(requireContext())
        }
        requireView().findViewById<ImageTextView>(R.id.ll_mine_cache_).click {
            DownloadActivity.start(requireContext())
        }
        requireView().findViewById<ImageTextView>(R.id.ll_mine_account_).click {
            AccountCardIdActivity.start(requireContext())
        }
        requireView().findViewById<ImageTextView>(R.id.ll_mine_share).click {
            ShareActivity.start(requireContext())
        }

    }

    /**
     * Runs whenever a child fragment attaches, not only on first display. The flag defaults to
     * true, so the first attach on a fresh install shows the card.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        // 身份卡弹窗只弹出一次
        val preferences = MyApp.getAppContext().getSharedPreferences(
            "default_storage",
            Context.MODE_PRIVATE
        )
        val saveAccount = preferences.getBoolean("save_account", true)
        if (saveAccount) {
            val edit = MyApp.getAppContext().getSharedPreferences(
                "default_storage",
                Context.MODE_PRIVATE
            ).edit()
            // The flag is cleared and written synchronously with commit before the dialog is
            // shown. Showing IdcardDialog attaches a child fragment, which calls this method
            // again; by then the flag reads false, so the dialog is not shown a second time.
            edit.putBoolean("save_account", false)
            edit.commit()
            showIdcard()
        }
    }



    /**
     * Called for every userInfo emission, so each step sets both the positive and the empty case
     * where it can, or the previous user's values would stay on screen.
     */
    private fun setUserInfo(sysUserInfo: UserInfoBean) {
        requireView().let { view ->
            GlideApp.with(this)
                .asBitmap()
                .load(sysUserInfo.img ?: "")
                .circleCrop()
                .into(view.findViewById<ImageView>(R.id.civ_head_mine))

        }
        requireView().findViewById<TextView>(R.id.profile_userName).text = sysUserInfo.nickname

        // The username is shown with an "ID:" prefix. The long-click handler below copies the bare
        // username, without the prefix, to the clipboard.
        val profileBean = ProfileBean("ID:" + sysUserInfo.username, sysUserInfo.is_vip, sysUserInfo.is_up)

        requireView().findViewById<CustomUserView>(R.id.profile_userCode).setUserInfo(profileBean)
        //复制
        requireView().findViewById<CustomUserView>(R.id.profile_userCode).setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                val cm = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager;
                val mClipData = ClipData.newPlainText(sysUserInfo.username, sysUserInfo.username);
                cm.setPrimaryClip(mClipData);
                showToast("复制成功")
                return true
            }

        })

        // An empty group_end_time is treated as having no membership, and the label falls back to
        // the generic member-centre title.
        if (sysUserInfo.group_end_time != "") requireView().findViewById<TextView>(R.id.tv_vip_groupname).text = sysUserInfo.group_name
        else requireView().findViewById<TextView>(R.id.tv_vip_groupname).text = "会员中心"

        // The expiry line is only overwritten when an end time exists; otherwise it keeps its
        // layout text.
        if (sysUserInfo.group_end_time != "") requireView().findViewById<TextView>(R.id.tv_user_vipinfo_unopen).text = "到期时间：" + sysUserInfo.group_end_time

        requireView().findViewById<TextView>(R.id.tv_vip_buy_tips).click {
            BuyActivity.start(requireContext())
        }


        // INVISIBLE rather than GONE keeps the tip's space in the layout, so the surrounding views
        // do not shift when tips appear or disappear.
        if (sysUserInfo.vip_buy_tips == "") requireView().findViewById<TextView>(R.id.tv_vip_buy_tips).visibility = View.INVISIBLE
        else {
            requireView().findViewById<TextView>(R.id.tv_vip_buy_tips).visibility = View.VISIBLE
            // The countdown runs only when the separator is present, which guarantees the split in
            // countDown yields at least two parts.
            if (sysUserInfo.vip_buy_tips.indexOf("||") != -1) {
                countDown(sysUserInfo.vip_buy_tips)
            }
        }
        if (sysUserInfo.balance != "") requireView().findViewById<TextView>(R.id.wallet_point).text = "余额：" + sysUserInfo.balance
    }

    /**
     * vipBuyTips is expected as "text||endSeconds", where the part after "||" is an integer end
     * time in epoch seconds. Only one countdown job runs per fragment, so later user-info updates
     * never restart it with new tips; it is cancelled when the fragment is destroyed.
     */
    private fun countDown(vipBuyTips: String) {
        val endtime = vipBuyTips.split("||")[1].toInt()

        if (jobCountDown == null) {
            jobCountDown = GlobalScope.launch(Dispatchers.Main) {
                // 每秒刷新一次提示中的剩余时间
                val tipsText = vipBuyTips.split("||")[0]
                // The remaining time is computed once from the wall clock and then decremented
                // locally each loop. Example: with endtime 1,000,3725 seconds past "now",
                // remaining is 3725, which is shown as 01:02:05.
                var remaining = endtime - (System.currentTimeMillis() / 1000).toInt()
                // The loop ends once remaining reaches zero, leaving the last shown value
                // (00:00:01) on screen. A past end time skips the loop entirely.
                while (remaining > 0) {
                    // view may be null after the view is destroyed while the job still runs on
                    // GlobalScope. The safe calls make those ticks no-ops instead of crashes.
                    view?.findViewById<TextView>(R.id.tv_vip_buy_tips)?.text = tipsText + String.format(
                        "%02d:%02d:%02d", remaining / 3600, remaining % 3600 / 60, remaining % 60
                    )
                    delay(1000)
                    remaining--
                }
            }
        }
    }
    private fun showIdcard() {
        // Shown on childFragmentManager, which is what routes its attachment through
        // onAttachFragment above.
        val dialog = IdcardDialog()
        dialog.show(childFragmentManager, "IdcardDialog")
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initViews() {
        super.initViews()

        //下拉刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.main_refresh_layout_new).setOnRefreshListener { refreshLayout ->
            viewModel.requestUserInfo()
            // Refresh is finished right after the request is issued, without waiting for the
            // response. Fresh data arrives later through the userInfo observer.
            refreshLayout.finishRefresh()

        }

    }

    override fun onResume() {
        super.onResume()
        // User info is reloaded every time the tab resumes, so changes made in the screens opened
        // from here show on return.
        viewModel.requestUserInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because the job runs on GlobalScope it is not tied to any lifecycle, so this cancel is
        // what stops it.
        jobCountDown?.cancel()
    }

    /**
     * banner 广告
     */
    private fun initBannerView() {
        // With no banners the whole container is hidden with GONE, so it takes no space.
        if (!mBanners.isNullOrEmpty()) {
            requireView().findViewById<ScaleRelativeLayout>(R.id.banner_parent).visibility = View.VISIBLE
            requireView().findViewById<Banner<String, BannerAdapterImp>>(R.id.banner).apply {
                // Interception is turned off when there is exactly one banner.
                setIntercept(mBanners.size != 1)
                addBannerLifecycleObserver(this@MineFragment)
                // Contents are mapped in list order, so a page position indexes the same AdBean in
                // mBanners. The click listener below relies on this.
                setAdapter(
                    BannerAdapterImp(
                        context,
                        mBanners.map { it.content },
                        0f, 8.0, ImageView.ScaleType.CENTER_CROP, 4
                    )
                )
                setOnBannerListener { data, position: Int ->
                    LinkNavigator.navigate(
                        context,
                        mBanners[position].link
                    )
                }
                indicator = RectangleIndicator(context)
                addOnPageChangeListener(BannerPageChangeListener())
                // addBannerLifecycleObserver above ties autoplay to this fragment's lifecycle;
                // start begins paging immediately.
                start()
            }
        } else {
            requireView().findViewById<ScaleRelativeLayout>(R.id.banner_parent).visibility = View.GONE
        }

    }



    /**
     * 保存位图到 app 私有目录
     *
     * @param fileName 文件名称
     * @param bitmap Bitmap对象
     */
    fun write(fileName: String?, bitmap: Bitmap) {
        try {
            // MODE_PRIVATE replaces any existing file with the same name in the app's private
            // files directory.
            val outputStream: FileOutputStream = requireContext().openFileOutput(fileName, Context.MODE_PRIVATE)
            // use closes the stream even if compress throws. The image is saved as JPEG at quality
            // 100, so any alpha channel is lost.
            outputStream.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        } catch (e: Exception) {
            // Failures are only printed; callers get no signal that the file was not written.
            e.printStackTrace()
        }
    }

    /**
     * The dialog is created once and then reused, and show is skipped while it is already visible,
     * so repeated taps never stack copies.
     */
    private fun showPostAiTypeDialog() {
        if (null == mDialogAiPostType) {
            mDialogAiPostType = DialogAiPostType.showPostAiDialog(requireActivity())
        }
        if (null != mDialogAiPostType && !mDialogAiPostType!!.isShowing) {
            mDialogAiPostType!!.show()
        }
    }
}
