package com.belvenex.appnew.fiveonehl.glide.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.fktv.app.R

/** An edit box with a clear control at its end while it holds text; tapping the control empties it. */
class ClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val clearIcon: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_input_clear)

    init {
        showClearIcon()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        showClearIcon()
    }

    private fun showClearIcon() {
        // onTextChanged runs inside TextView's constructor too, before clearIcon is set
        if (clearIcon == null) return
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, if (length() > 0) clearIcon else null, null)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && length() > 0 && event.x >= width - totalPaddingEnd) {
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }
}
