package com.belvenex.appnew.fiveonehl.view.viewgroup

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** The banner's container. */
class ScaleRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs)
