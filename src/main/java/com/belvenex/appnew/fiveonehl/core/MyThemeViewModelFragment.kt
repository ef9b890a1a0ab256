/*
 * Inflates the subclass's layout. Once the view exists, it runs initViews() before initEvents(),
 * so event wiring can rely on views that are already set up. showToast uses requireContext(), so
 * it needs the fragment to be attached.
 */
package com.belvenex.appnew.fiveonehl.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

/** The app's base fragment: the layout from getLayout(), then initViews() and initEvents(). */
abstract class MyThemeViewModelFragment<VM : ViewModel> : Fragment() {

    abstract fun getLayout(): Int

    abstract fun viewModelInstance(): VM

    open fun initViews() {
    }

    open fun initEvents() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayout(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initEvents()
    }

    fun showToast(msg: String) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }
}
