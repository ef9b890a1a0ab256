/*
 * Fetches search recommendations by posting an empty parameter map to the "video/searchRecommend"
 * endpoint, then publishes the parsed result through infoBean and the outcome through success for
 * observers. An optional loading overlay is shown before the request and hidden again in both the
 * success and failure callbacks. The request's job is kept so onDestroy can cancel it.
 */
package com.belvenex.appnew.fiveonehl.ui.search.model

import androidx.lifecycle.MutableLiveData
import com.belvenex.appnew.fiveonehl.bean.response.SearchBottomBean
import com.belvenex.appnew.fiveonehl.glide.core.viewmodel.BaseViewModel
import kotlinx.coroutines.Job
import shared.outline.common.helpers.LoadingOutline
import com.belvenex.appnew.fiveonehl.net.HttpRequester
import java.util.HashMap

class BottomSearchViewModel : BaseViewModel() {

    /**
     * Holds only the latest request, because each loadInfo call overwrites it, so onDestroy
     * cancels just the most recent one.
     */
    private var job: Job? = null

    val infoBean by lazy { MutableLiveData<SearchBottomBean?>() }
    /**
     * Starts as true, so observers see no failure before any request has run.
     */
    val success: MutableLiveData<Boolean> by lazy { MutableLiveData(true) }

    override fun onCreate() {

    }

    /**
     * Defaults to no overlay; when hasLoading is true, each callback closes the overlay this step
     * opens.
     */
    fun loadInfo(hasLoading: Boolean = false) {
        if (hasLoading) {
            LoadingOutline.updateLoading(true, null, false, 6, loading)
        }
        job = HttpRequester.requestPost(
            "video/searchRecommend",
            SearchBottomBean::class.java,
            HashMap(),
            { beans: SearchBottomBean? ->
                if (hasLoading) {
                    LoadingOutline.updateLoading(false, null, false, 6, loading)
                }
                infoBean.value = beans
                // Setting this back to true clears a failure left by an earlier call.
                success.value = true
            },
            { ex: Exception ->
                if (hasLoading) {
                    LoadingOutline.updateLoading(false, null, false, 6, loading)
                }
                // On failure, infoBean keeps its previous value and only this flag changes.
                success.value = false
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelJob(job)
    }
}
