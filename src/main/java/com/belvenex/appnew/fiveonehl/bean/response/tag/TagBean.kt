/*
 * A tag or category with its id and display name.
 */
package com.belvenex.appnew.fiveonehl.bean.response.tag

class TagBean {
    var id: String = ""
    var name: String = ""
}
