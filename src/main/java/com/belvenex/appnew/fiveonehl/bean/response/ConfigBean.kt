/*
 * Server config filled by MyApp.loadConfig; ads maps each key to its list of ads.
 */
package com.belvenex.appnew.fiveonehl.bean.response

import com.belvenex.appnew.fiveonehl.bean.response.home.AdBean

class ConfigBean {
    var service_link: String? = null
    var parse_url: String? = null
    var version: String = ""
    var ads: Map<String, ArrayList<AdBean>> = emptyMap()
}
