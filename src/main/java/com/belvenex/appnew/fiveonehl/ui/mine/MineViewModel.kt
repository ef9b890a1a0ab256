/*
 * Holds the current user and the server config for the mine screens, each filled by its own POST
 * request. requestUserInfo also stores the user in MyApp before publishing it. systemTrack sends a
 * tracking report and ignores the reply.
 */
package com.belvenex.appnew.fiveonehl.ui.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belvenex.appnew.fiveonehl.MyApp
import com.belvenex.appnew.fiveonehl.bean.response.ConfigBean
import com.belvenex.appnew.fiveonehl.bean.response.UserInfoBean
import com.belvenex.appnew.fiveonehl.net.HttpRequester
import kotlinx.coroutines.Job

class MineViewModel : ViewModel() {

    val userInfo = MutableLiveData<UserInfoBean>()

    /** The server's app info (latest version) for the update check. */
    val sysTem = MutableLiveData<ConfigBean>()

    fun requestUserInfo(): Job =
        HttpRequester.requestPost("user/info", UserInfoBean::class.java, emptyMap(), { user ->
            user?.let {
                MyApp.setUserInfo(it)
                userInfo.value = it
            }
        })

    fun loadAppInfo(): Job =
        HttpRequester.requestPost("system/config", ConfigBean::class.java, emptyMap(), { sysTem.value = it })

    companion object {
        /** Reports a tap on an ad or other tracked item to the server. */
        fun systemTrack(type: String?, id: String?, name: String?): Job = HttpRequester.requestPost(
            "system/track", String::class.java, mapOf("type" to type, "id" to id, "name" to name), {}
        )
    }
}
