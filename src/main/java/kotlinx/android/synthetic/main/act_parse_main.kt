/*
 * Each property looks its view up by id on every read and keeps nothing, so a replaced content
 * view is followed.
 */
package kotlinx.android.synthetic.main.act_parse_main

import android.app.Activity
import android.widget.TextView
import com.fktv.app.R

val Activity.tv_parse_one: TextView get() = findViewById(R.id.tv_parse_one)
val Activity.tv_parse_two: TextView get() = findViewById(R.id.tv_parse_two)
val Activity.tv_parse_three: TextView get() = findViewById(R.id.tv_parse_three)
