// Stand-in for resources.example, the app's static files: app_res/{LANG}/sellerList.txt, the
// seller links of the "Buy" dialog, built from the seller list configured for LANG (EN when there
// is none).
package com.pelsarix.wallet.stubs

import org.json.JSONArray
import org.json.JSONObject

internal object ResourcesSite {
    private val SELLER_LIST = Regex("^/app_res/([A-Za-z_-]+)/sellerList\\.txt$")

    fun serve(method: String, path: String): Reply {
        val lang = SELLER_LIST.find(path)?.groupValues?.get(1)
        if (method != "GET" || lang == null) return Reply(404, "")
        val list = StubData.sellers[lang.uppercase()] ?: StubData.sellers.getValue("EN")
        val links = JSONArray(list.groups.map {
            JSONObject().put("title", JSONArray(it.titles)).put("label", JSONArray(it.labels)).put("url", JSONArray(it.urls))
        })
        val reply = JSONObject().put("screen_title", list.screenTitle).put("top_title", list.topTitle).put("links", links)
        return Reply(200, reply.toString(), type = "text/plain; charset=utf-8")
    }
}
