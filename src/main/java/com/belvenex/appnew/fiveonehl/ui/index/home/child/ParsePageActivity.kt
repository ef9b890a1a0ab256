/*
 * Shows a web page in a WebView created in code and placed in the layout's web container. The
 * address comes from MyApp.parseUrl and is copied into an input field, where the user can edit it
 * and reload it with the open button. bindEvent builds the WebView, configures it, registers a
 * JavaScript bridge and loads the first page. The inner chrome client moves a page's custom view,
 * such as fullscreen video, into a separate container and flips the orientation. Back navigation
 * walks the WebView history first, and the WebView is destroyed when a pause is part of finishing.
 */
package com.belvenex.appnew.fiveonehl.ui.index.home.child

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Process
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.core.app.ActivityCompat

import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.belvenex.appnew.fiveonehl.MyApp
import com.belvenex.appnew.fiveonehl.R
import com.belvenex.appnew.fiveonehl.core.MyThemeActivity
import com.belvenex.appnew.fiveonehl.glide.widget.ClearEditText
import com.belvenex.appnew.fiveonehl.ui.mine.MineViewModel
import com.belvenex.appnew.fiveonehl.ui.web.MyJavascriptInterface
import com.belvenex.appnew.fiveonehl.ui.web.WebActivity

import com.belvenex.appnew.fiveonehl.ext.setDebouncedClickListener as click

import com.blankj.utilcode.util.LogUtils.d

import kotlin.system.exitProcess

class ParsePageActivity : MyThemeActivity<MineViewModel>() {
    override fun getLayoutId(): Int =
        R.layout.act_parse
    override fun getTopBarTitle(): String =
        strtype
    private val viewModel: MineViewModel by viewModels()
    /**
     * Read lazily from the "KEY_TYPE" extra that start puts in the intent. getTopBarTitle reads
     * it, so launching without that extra throws NullPointerException at the !!.
     */
    val strtype: String by lazy {
        intent.getStringExtra("KEY_TYPE")!!
    }


    /**
     * mCallback keeps the callback handed to onShowCustomView, and isFullScreen records which
     * orientation fullScreen last requested.
     */
    inner class MyWebChromeClient : WebChromeClient() {
        var mCallback: CustomViewCallback? = null
        var isFullScreen = false

        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            ToastUtils.showShort("onShowCustomView")
            findViewById<RelativeLayout>(R.id.title_layout).visibility =
                View.GONE
            // Both show and hide call fullScreen, which toggles the requested orientation instead
            // of setting a fixed one. A show followed by a hide therefore returns the request to
            // where it started.
            fullScreen()
            webView.visibility = View.GONE
            findViewById<FrameLayout>(R.id.flVideoContainer).visibility =
                View.VISIBLE
            // The view is added on every show and cleared only by removeAllViews in
            // onHideCustomView.
            findViewById<FrameLayout>(R.id.flVideoContainer).addView(view)
            mCallback = callback
            super.onShowCustomView(view, callback)
        }

        override fun onHideCustomView() {
            ToastUtils.showShort("onHideCustomView")
            findViewById<RelativeLayout>(R.id.title_layout).visibility =
                View.VISIBLE
            fullScreen()
            webView.visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.flVideoContainer).visibility =
                View.GONE
            findViewById<FrameLayout>(R.id.flVideoContainer).removeAllViews()
            super.onHideCustomView()
        }

        /**
         * Compares the current configuration orientation with the portrait constant. On a match it
         * asks for landscape and sets isFullScreen; on any other value it asks for portrait and
         * clears the flag.
         */
        private fun fullScreen() {
            if (resources.configuration.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                isFullScreen = true
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                isFullScreen = false
            }
        }
    }

    //定义退出程序方法
    private fun exitApp() {
        // Finishes this activity and every activity below it in the task before ending the
        // process. If exitProcess throws, killProcess on the own pid is tried, and a failure there
        // is swallowed.
        ActivityCompat.finishAffinity(this)
        try {
            exitProcess(0)
        } catch (e: Exception) {
            try {
                Process.killProcess(Process.myPid())
            } catch (e: Exception) {

            }
        }
    }

    override fun releaseResources() {
        fullReleaseWebView(webView)
    }

    /**
     * Does nothing unless the WebView has a parent, so a WebView that was never attached is left
     * as is. Otherwise it detaches the view, stops loading, clears its state and ends with
     * destroy, after which the instance must not be used again.
     */
    private fun fullReleaseWebView(webView: WebView?) {
        if (webView != null && webView.parent != null) {
            val parent = webView.getParent() as ViewGroup
            parent.removeView(webView)
            webView.stopLoading()

            webView.settings.javaScriptEnabled = false
            webView.clearHistory()
            webView.clearView()
            webView.removeAllViews()
            webView.destroy()
        }
    }

    val myChromeClient: MyWebChromeClient by lazy {
        MyWebChromeClient()
    }
    /**
     * Built from the application context, not the activity, on first access. webSettings reads its
     * settings from this same instance.
     */
    val webView: WebView by lazy {
        WebView(MyApp.getAppContext())
    }
    val webSettings: WebSettings by lazy {
        webView.settings
    }

    override fun bindEvent() {
        // Hardware acceleration is set on the window before the WebView is created and attached.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        );
        findViewById<LinearLayout>(R.id.ll_search_input).visibility = View.GONE
        val url = MyApp.parseUrl
        // A missing or empty address shows a toast and returns before any click listener or
        // WebView setup, so the screen stays blank.
        if (url == null || url.length == 0) {
            ToastUtils.showShort("无效地址")
            return
        }
        if (url.isNotEmpty()) {
            findViewById<ClearEditText>(R.id.cet_input).setText(url)
        } else {
            findViewById<ClearEditText>(R.id.cet_input).setText("https://site.example/")
        }

        findViewById<RelativeLayout>(R.id.btn_titleBack).visibility = View.GONE
        // The button is hidden, but its handler follows onBackPressed: it goes back in history if
        // it can and otherwise leaves the screen.
        findViewById<RelativeLayout>(R.id.btn_titleBack).click {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                super.onBackPressed()
            }
        }

        // Puts the WebView back at index 0 only when it has no parent, then loads whatever address
        // is currently typed in the input.
        findViewById<TextView>(R.id.tv_parse_open).click {
            val l = findViewById<FrameLayout>(R.id.web_container)
            // The WebView is already attached once bindEvent has run
            if (webView.parent == null) {
                l.addView(webView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            val url = findViewById<ClearEditText>(R.id.cet_input).text.toString()
            d("url=$url")
            webView.loadUrl(url)
        }
        findViewById<TextView>(R.id.tv_parse).click {
        }
        findViewById<TextView>(R.id.tv_js).click {
        }

        webView.run {
            // 使背景透明的方法
            setBackgroundResource(R.color.bgBlack)
            background.alpha = 0
            val l = this@ParsePageActivity.findViewById<FrameLayout>(R.id.web_container)
            // Index 0 places the WebView beneath the container's other children. This attach runs
            // unconditionally, so the open button's parent check later finds the WebView already
            // attached.
            l.addView(webView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            val url = this@ParsePageActivity.findViewById<ClearEditText>(R.id.cet_input).text.toString()
            d("url=$url")
            // Settings and the chrome client are applied before the first load, so the initial
            // page already runs with JavaScript enabled.
            initWebView()
            // Inside run, this is the WebView, so the bridge receives both the activity and the
            // WebView and is exposed to page scripts as androidWP.
            addJavascriptInterface(MyJavascriptInterface(this@ParsePageActivity, this), "androidWP")
            webView.loadUrl(url)
        }
    }

    private fun initWebView() {
        // 设置WebView支持的特性
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.allowFileAccess = false
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.mediaPlaybackRequiresUserGesture = false
        // Disables universal access from file URLs through reflection. A failed lookup or invoke
        // is only printed.
        try {
            val method = webSettings.javaClass.getMethod(
                "setAllowUniversalAccessFromFileURLs",
                Boolean::class.java
            )
            method?.invoke(webSettings, false)
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
        // Compatibility mode lets the platform decide which insecure resources a secure page may
        // still load.
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        webView.webChromeClient = myChromeClient

    }

    /**
     * Lets content draw under the system bars and uses a white navigation bar with light status
     * bar icons.
     */
    override fun initStatusBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .navigationBarColor("#FFFFFF")
            .statusBarDarkFont(false)
            .init()
    }

    override fun onBackPressed() {
        //返回上一页面
        if (webView.canGoBack()) {
            webView.goBack()
        } else {    //退出网页
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only portrait and landscape are handled; any other value leaves the window flags
        // unchanged.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
            Configuration.ORIENTATION_LANDSCAPE -> { //判断当前模式是横屏
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    /**
     * 双击退出
     */
    private var startTime: Long = 0
    /**
     * Back goes through history first. When there is no history, a press more than 2000 ms after
     * startTime shows a toast and records the time, and a press within 2000 ms calls exitApp.
     * Example: presses at 10000 and 11500 give a difference of 1500, so the app exits. A second
     * press at 12500 instead gives 2500, which shows the toast again. The back key is always
     * reported as handled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                if (System.currentTimeMillis() - startTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                    startTime = System.currentTimeMillis()
                } else {
                    exitApp()
                }
            }
            true
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * Returns the viewModels-backed MineViewModel, which is created on first access.
     */
    fun viewModelInstance(): MineViewModel {
        return viewModel
    }

    /**
     * Releasing only while finishing keeps the WebView intact when the pause comes from going to
     * the background.
     */
    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            releaseResources()
        }
    }

    companion object {
        /**
         * Supplies the KEY_TYPE extra that strtype requires.
         */
        fun start(context: Context, type: String) {
            val starter = Intent(context, ParsePageActivity::class.java)
                .putExtra("KEY_TYPE", type)
            context.startActivity(starter)
        }

        /**
         * Casts the given context to WebActivity and finishes it; any other context throws
         * ClassCastException.
         */
        fun finish(context: Context) {
            (context as WebActivity).finish()
        }
    }


}
