package com.belvenex.appnew.fiveonehl.utils

/** Counts as shown in lists: below 10000 as they are, from 10000 as "1.2w". */
object CountFormatter {
    fun format(count: Any?): String {
        val value = count?.toString()?.toDoubleOrNull() ?: return count?.toString() ?: "0"
        return if (value >= 10000) String.format("%.1fw", value / 10000) else value.toLong().toString()
    }
}
