package shared.outline.common.helpers

import androidx.lifecycle.MutableLiveData

object LoadingOutline {

    /** Whether a loading indicator shows, with its message, cancelability and kind. */
    class LoadingState(val show: Boolean, val msg: String?, val cancelable: Boolean, val type: Int)

    fun updateLoading(show: Boolean, msg: String?, cancelable: Boolean, type: Int, loading: MutableLiveData<LoadingState>) {
        loading.value = LoadingState(show, msg, cancelable, type)
    }
}
