package com.belvenex.appnew.fiveonehl.glide.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Job
import shared.outline.common.helpers.LoadingOutline

/** A screen's view model: its loading state, onCreate() called by the screen, onDestroy() when cleared. */
open class BaseViewModel : ViewModel() {

    val loading by lazy { MutableLiveData<LoadingOutline.LoadingState>() }

    open fun onCreate() {
    }

    open fun onDestroy() {
    }

    fun cancelJob(job: Job?) {
        job?.cancel()
    }

    override fun onCleared() {
        super.onCleared()
        onDestroy()
    }
}
