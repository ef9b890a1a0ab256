package com.belvenex.appnew.fiveonehl.stub

import com.belvenex.appnew.fiveonehl.net.HttpRequester
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder

/**
 * Stand-in for the app's API server, which can't be had here: OkHttp's MockWebServer with a
 * Dispatcher that answers each path the app calls from the data files in stubs/data/, keeping
 * its state (follows, likes, favourites, comments, deleted posts, balance) in memory and
 * computing each answer. Every answer is the envelope {"code":…,"msg":…,"data":…}.
 */
class StubServer {

    private val server = MockWebServer()
    private val gson = Gson()

    /** Every top-level key of every file in stubs/data/, with "{base}" replaced by this server's URL. */
    lateinit var data: JsonObject

    /** The parameters of each request, in order, as (path, form fields). */
    val requests = mutableListOf<Pair<String, Map<String, String>>>()

    /** The user's coins; buying answers "not enough coins" until a test sets it. */
    var balance = 0

    /** The ids of the users that the current user follows (data's "follows" at start). */
    val follows = mutableSetOf<String>()

    /** Starts on 127.0.0.1 (port 0: a free one) and points the app's HttpRequester at it. */
    fun start(port: Int = 0): String {
        server.start(InetAddress.getByName("127.0.0.1"), port)
        val base = server.url("/").toString()
        data = JsonObject()
        dataFiles().forEach { file ->
            val json = JsonParser.parseString(file.readText().replace("{base}", base)).asJsonObject
            json.entrySet().forEach { (key, value) -> data.add(key, value) }
        }
        data.getAsJsonArray("follows").forEach { follows.add(it.asString) }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.requestUrl!!.encodedPath.trim('/')
                val params = parseForm(request.body.readUtf8())
                synchronized(this@StubServer) {
                    requests.add(path to params)
                    return answer(path, params)
                }
            }
        }
        HttpRequester.baseUrl = base
        return base
    }

    fun shutdown() = server.shutdown()

    /** The last parameters sent to a path. */
    fun lastParams(path: String): Map<String, String>? = requests.lastOrNull { it.first == path }?.second

    private fun answer(path: String, params: Map<String, String>): MockResponse = when (path) {
        "system/config" -> ok(data["config"])
        "user/info" -> ok(data["user"])
        "user/doFollow" -> {
            val id = params["id"].orEmpty()
            ok(if (follows.remove(id)) "n" else if (follows.add(id)) "y" else "n")
        }
        else -> fail(404, "no such path: $path")
    }

    /** The page of a list that page/page_size ask for (page_size defaults to 10). */
    fun page(list: List<JsonElement>, params: Map<String, String>): JsonArray {
        val size = params["page_size"]?.toIntOrNull() ?: 10
        val page = params["page"]?.toIntOrNull() ?: 1
        return JsonArray().apply { list.drop((page - 1) * size).take(size).forEach { add(it) } }
    }

    fun ok(body: Any?): MockResponse = respond(200, "ok", body)

    fun fail(code: Int, msg: String): MockResponse = respond(code, msg, null)

    private fun respond(code: Int, msg: String, body: Any?): MockResponse {
        val envelope = JsonObject().apply {
            addProperty("code", code)
            addProperty("msg", msg)
            add("data", if (body is JsonElement) body else gson.toJsonTree(body))
        }
        return MockResponse().setHeader("Content-Type", "application/json").setBody(envelope.toString())
    }

    private fun parseForm(body: String): Map<String, String> = body.split('&').filter { it.isNotEmpty() }
        .associate { pair ->
            val (key, value) = (pair.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun dataFiles(): List<File> =
        (File("stubs/data").listFiles() ?: emptyArray()).filter { it.name.endsWith(".json") }.sortedBy { it.name }
}
