/*
 * Keeps process-wide state in the Application's companion: the instance set in onCreate, the
 * server config and the current user. getAppContext() must not be called before onCreate has run,
 * since instance is lateinit. loadConfig posts to the server and replaces config with its answer,
 * or with a fresh ConfigBean when the answer is null. It then calls done whether the request
 * succeeded or failed.
 */
package com.belvenex.appnew.fiveonehl

import android.app.Application
import android.content.Context
import com.belvenex.appnew.fiveonehl.bean.response.ConfigBean
import com.belvenex.appnew.fiveonehl.bean.response.UserInfoBean
import com.belvenex.appnew.fiveonehl.net.HttpRequester
import com.blankj.utilcode.util.Utils
import kotlinx.coroutines.Job

class MyApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        Utils.init(this)
    }

    companion object {
        private lateinit var instance: MyApp
        /**
         * Starts as an empty ConfigBean, so getConfig() has a value before loadConfig finishes.
         */
        private var config = ConfigBean()
        private var user = UserInfoBean()

        /** The API server that HttpRequester calls; the system property api.base.url points it elsewhere. */
        @JvmStatic
        var baseUrl: String = System.getProperty("api.base.url", "http://127.0.0.1:8080/")

        @JvmStatic
        fun getAppContext(): Context = instance

        @JvmStatic
        fun getConfig(): ConfigBean = config

        @JvmStatic
        fun userInfo(): UserInfoBean = user

        @JvmStatic
        fun setUserInfo(userInfo: UserInfoBean) {
            user = userInfo
        }

        /** The parse page URL from the server's config; null until the config is loaded. */
        @JvmStatic
        val parseUrl: String?
            get() = config.parse_url

        fun loadConfig(done: () -> Unit): Job =
            HttpRequester.requestPost("system/config", ConfigBean::class.java, emptyMap(), {
                config = it ?: ConfigBean()
                done()
            }, { done() })
    }
}
