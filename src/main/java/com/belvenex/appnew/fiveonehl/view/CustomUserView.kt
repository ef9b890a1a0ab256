/*
 * Inflates its layout into itself once and keeps the three TextViews found there, so setUserInfo
 * can fill the name and toggle the marks without further lookups.
 */
package com.belvenex.appnew.fiveonehl.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.belvenex.appnew.fiveonehl.bean.response.ProfileBean
import com.fktv.app.R

/** A user's name with the VIP and UP marks that apply. */
class CustomUserView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val name: TextView
    private val vip: TextView
    private val up: TextView

    init {
        View.inflate(context, R.layout.view_custom_user, this)
        name = findViewById(R.id.tv_user_name)
        vip = findViewById(R.id.tv_user_vip)
        up = findViewById(R.id.tv_user_up)
    }

    fun setUserInfo(profile: ProfileBean) {
        name.text = profile.nickname ?: ""
        // Only the exact string "y" shows a mark. Null or any other value uses GONE, so no space
        // is kept for the mark.
        vip.visibility = if (profile.is_vip == "y") View.VISIBLE else View.GONE
        up.visibility = if (profile.is_up == "y") View.VISIBLE else View.GONE
    }
}
