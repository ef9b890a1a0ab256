/*
 * One ad; Serializable, so ads and lists of ads can be put into Intents or Bundles.
 */
package com.belvenex.appnew.fiveonehl.bean.response.home

import java.io.Serializable

class AdBean : Serializable {
    var id: String = ""
    var name: String = ""
    var content: String = ""
    var link: String = ""
}
