/*
 * Gives each screen a fixed start-up order: set the layout, apply the title, style the status bar,
 * and only then run bindEvent(), so views can already be looked up there. A modal spinner dialog
 * is made on first use and then shown and hidden on request. One helper dims a view while it is
 * pressed.
 */
package com.belvenex.appnew.fiveonehl.core

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import com.gyf.immersionbar.ImmersionBar

/** The app's base screen: the layout from getLayoutId(), the top bar's title, then bindEvent(). */
abstract class MyThemeActivity<VM : ViewModel> : AppCompatActivity() {

    /**
     * Created by the first showLoadingDialog and reused after that, so repeated calls show the
     * same dialog.
     */
    private var loadingDialog: Dialog? = null

    abstract fun getLayoutId(): Int

    abstract fun bindEvent()

    open fun getTopBarTitle(): String = ""

    open fun getRightTitle(): String = ""

    open fun initStatusBar() {
        ImmersionBar.with(this).supportActionBar(true).init()
    }

    open fun releaseResources() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        title = getTopBarTitle()
        initStatusBar()
        bindEvent()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // A blank right title leaves the menu untouched.
        if (getRightTitle().isNotEmpty()) menu.add(getRightTitle())
        return super.onCreateOptionsMenu(menu)
    }

    fun showLoadingDialog() {
        val dialog = loadingDialog ?: Dialog(this).apply {
            setContentView(ProgressBar(context))
            // Not cancelable, so Back does not dismiss it; hideLoadingDialog does.
            setCancelable(false)
        }
        loadingDialog = dialog
        dialog.show()
    }

    fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /** Fades [view] while it is pressed; its clicks go on as before. */
    @SuppressLint("ClickableViewAccessibility")
    fun fadeWhenTouch(view: View) {
        view.setOnTouchListener { v, event ->
            when (event.action) {
                // Both ACTION_UP and ACTION_CANCEL restore full opacity, so a press that is
                // cancelled does not stay faded.
                MotionEvent.ACTION_DOWN -> v.alpha = 0.5f
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
            }
            false
        }
    }
}
