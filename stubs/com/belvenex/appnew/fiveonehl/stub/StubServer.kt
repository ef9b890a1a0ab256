package com.belvenex.appnew.fiveonehl.stub

import com.belvenex.appnew.fiveonehl.MyApp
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
    val requests = java.util.concurrent.CopyOnWriteArrayList<Pair<String, Map<String, String>>>()

    /** The user's coins; buying answers "not enough coins" until a test sets it. */
    var balance = 0

    /** The ids of the users that the current user follows (data's "follows" at start). */
    val follows = mutableSetOf<String>()

    /** Post state (PostStub.kt answers the "post/…" paths): ids favourited, liked, deleted, bought; comments added. */
    val favorites = mutableSetOf<String>()
    val loves = mutableSetOf<String>()
    val deletedPosts = mutableSetOf<String>()
    val boughtPosts = mutableSetOf<String>()
    val addedComments = JsonArray()

    /** When set, the next "video/searchRecommend" fails (and the flag clears). */
    var failSearchRecommend = false

    /** The customer-service conversation (data's chat.messages at start); FAQ answers join it. */
    val chatMessages: JsonArray by lazy { data.getAsJsonObject("chat").getAsJsonArray("messages").deepCopy() }

    /** Starts on 127.0.0.1 (port 0: a free one) and points the app's base URL (MyApp.baseUrl) at it. */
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
        MyApp.baseUrl = base
        return base
    }

    fun shutdown() = server.shutdown()

    /** The last parameters sent to a path. */
    fun lastParams(path: String): Map<String, String>? = requests.lastOrNull { it.first == path }?.second

    private fun answer(path: String, params: Map<String, String>): MockResponse = when (path) {
        "system/config" -> ok(data["config"])
        "user/info" -> ok(data.getAsJsonObject("user").deepCopy().apply { addProperty("balance", balance.toString()) })
        "post/detail", "post/commentLogs", "post/doFavorite", "post/doLove", "post/comment", "post/delete",
        "post/buy" -> postAnswer(path, params)
        "post/gameBlock" -> ok(page(data.getAsJsonArray("gameBlocks").toList(), params))
        "post/imageBlock" -> ok(page(data.getAsJsonArray("imageBlocks").toList(), params))
        "system/track" -> ok("ok")
        "user/doFollow" -> {
            val id = params["id"].orEmpty()
            ok(if (follows.remove(id)) "n" else "y".also { follows.add(id) })
        }
        "video/creatorList" -> ok(page(data.getAsJsonArray("creators").map { it.asJsonObject.deepCopy() }
            .onEach { it.addProperty("is_follow", if (it["user_id"].asString in follows) "y" else "n") }
            .filter { params["is_follow"] != "1" || it["is_follow"].asString == "y" }, params))
        "chat/messages" -> ok(JsonObject().apply { add("list", chatMessages) })
        "chat/faqAnswer" -> data.getAsJsonObject("chat").getAsJsonObject("answers")[params["id"]]
            ?.let { chatMessages.add(it); ok(it) } ?: fail(404, "no such question")
        "novel/chapterInfo" -> novelChapterInfo(params["id"])
        "video/searchRecommend" -> if (failSearchRecommend) fail(500, "推荐加载失败").also { failSearchRecommend = false }
            else ok(data["searchRecommend"])
        "video/list" -> ok(page(videos(params), params))
        else -> fail(404, "no such path: $path")
    }

    /**
     * "video/list": each author's is_follow from [follows]; any other key of the body must equal the
     * video's field, show_video_user keeps videos with an author, ranking sorts by clicks.
     */
    private fun videos(params: Map<String, String>): List<JsonElement> {
        val flags = setOf("page", "page_size", "ranking", "show_video_user", "style9")
        var list = data.getAsJsonArray("searchVideos").map { it.asJsonObject.deepCopy() }
            .onEach { v -> v.getAsJsonObject("video_user")?.let { it.addProperty("is_follow", if (it["id"].asString in follows) "y" else "n") } }
            .filter { v -> params.all { (key, value) -> key in flags || v[key]?.asString == value } }
        if ("show_video_user" in params) list = list.filter { it.has("video_user") }
        if ("ranking" in params) list = list.sortedByDescending { it["click"].asLong }
        return list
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

    /** A chapter with its audio and the next chapter of the same book (none after a book's last). */
    private fun novelChapterInfo(id: String?): MockResponse {
        val chapters = data.getAsJsonArray("novelChapters").map { it.asJsonObject }
        val index = chapters.indexOfFirst { it["id"].asString == id }
        if (index < 0) return fail(404, "no such chapter: $id")
        val chapter = chapters[index]
        val next = chapters.getOrNull(index + 1)?.takeIf { it["book_id"] == chapter["book_id"] }
        return ok(JsonObject().apply {
            add("chapter", chapter)
            add("audio_url", chapter["audio_url"])
            add("next_chapter", next)
        })
    }

    private fun parseForm(body: String): Map<String, String> = body.split('&').filter { it.isNotEmpty() }
        .associate { pair ->
            val (key, value) = (pair.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun dataFiles(): List<File> =
        (File("stubs/data").listFiles() ?: emptyArray()).filter { it.name.endsWith(".json") }.sortedBy { it.name }
}
