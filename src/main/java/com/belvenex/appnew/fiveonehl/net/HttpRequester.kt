/*
 * Each call launches a coroutine on the main dispatcher, runs the blocking OkHttp call and JSON
 * parsing on the IO dispatcher, then passes the parsed data to success or the exception to error.
 * requestList and requestPost differ only in the Gson type the data is parsed as. The work runs in
 * GlobalScope, so only cancelling the returned Job stops it.
 */
package com.belvenex.appnew.fiveonehl.net

import com.belvenex.appnew.fiveonehl.MyApp
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.lang.reflect.Type

/**
 * The app's one HTTP requester: posts the parameters as a form to MyApp.baseUrl + path and reads the
 * server's envelope {"code":200,"msg":"…","data":…}. Callbacks run on the main thread.
 */
object HttpRequester {

    private val client = OkHttpClient()
    private val gson = Gson()

    fun <T> requestList(
        path: String,
        clazz: Class<T>,
        paramMap: Map<String, String?>,
        success: (List<T>?) -> Unit,
        error: (Exception) -> Unit = {}
    ): Job = request(path, paramMap, TypeToken.getParameterized(List::class.java, clazz).type, success, error)

    fun <T> requestPost(
        path: String,
        clazz: Class<T>,
        paramMap: Map<String, String?>,
        success: (T?) -> Unit,
        error: (Exception) -> Unit = {}
    ): Job = request(path, paramMap, clazz, success, error)

    private fun <T> request(
        path: String,
        paramMap: Map<String, String?>,
        type: Type,
        success: (T?) -> Unit,
        error: (Exception) -> Unit
    ): Job = GlobalScope.launch(Dispatchers.Main) {
        val result = try {
            // withContext keeps the blocking execute() off the main thread. Exceptions thrown
            // there, including a non-200 code, are caught below.
            Result.success(withContext(Dispatchers.IO) { fetch<T>(path, paramMap, type) })
        } catch (e: Exception) {
            Result.failure(e)
        }
        result.onSuccess(success).onFailure { error(it as Exception) }
    }

    private fun <T> fetch(path: String, paramMap: Map<String, String?>, type: Type): T? {
        // A null parameter value is sent as an empty string, not dropped.
        val form = FormBody.Builder().apply { paramMap.forEach { (key, value) -> add(key, value ?: "") } }.build()
        val request = Request.Builder().url(MyApp.baseUrl.trimEnd('/') + "/" + path).post(form).build()
        client.newCall(request).execute().use { response ->
            val body = JsonParser.parseString(response.body!!.string()).asJsonObject
            // A code other than 200 becomes an IOException carrying the server's msg, and that
            // exception reaches the error callback.
            if (body.get("code").asInt != 200) throw IOException(body.get("msg").asString)
            // A missing or JSON-null data field parses to null, so the caller's success callback
            // receives null.
            return gson.fromJson<T>(body.get("data"), type)
        }
    }
}
