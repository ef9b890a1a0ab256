/*
 * isValidList is true only for a non-null list with at least one element.
 */
package com.belvenex.appnew.fiveonehl.utils

object CommonUtils {
    fun isValidList(list: List<*>?): Boolean = !list.isNullOrEmpty()
}
