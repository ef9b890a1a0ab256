package com.belvenex.appnew.fiveonehl.ui.web

import android.app.Activity
import android.webkit.WebView

/** The "androidWP" object that ParsePageActivity hands to its page: the screen and its WebView. */
class MyJavascriptInterface(val activity: Activity, val webView: WebView)
