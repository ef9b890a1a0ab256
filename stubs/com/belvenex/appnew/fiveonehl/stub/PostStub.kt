/*
 * Answers the post paths from the JSON in data and the sets kept on StubServer; findPost hands
 * back a deep copy, so the detail's overlaid favourite, like, comment-count, follow and bought
 * values never change data, and any path not named buys the post from balance.
 */
package com.belvenex.appnew.fiveonehl.stub

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

/**
 * The "post/…" paths: a post's detail (data's post_details; a block item without one gets
 * post_default under its id and title) with the state kept in [StubServer], its comments, and the
 * changes: favourite, like, comment, delete (own posts only) and buying with coins.
 */
internal fun StubServer.postAnswer(path: String, params: Map<String, String>): MockResponse {
    val id = params["id"].orEmpty()
    val post = findPost(id) ?: return fail(404, "帖子不存在")
    return when (path) {
        "post/detail" -> ok(post.apply {
            addProperty("has_favorite", if (id in favorites) "y" else "n")
            addProperty("has_love", if (id in loves) "y" else "n")
            addProperty("love", (this["love"]?.asInt ?: 0) + if (id in loves) 1 else 0)
            addProperty("comment", comments(id).size)
            getAsJsonObject("user").addProperty("is_follow", if (this["user"].asJsonObject["id"].asString in follows) "y" else "n")
            if (id in boughtPosts) addProperty("can_view", "y")
        })
        "post/commentLogs" -> ok(page(comments(id), params))
        "post/doFavorite" -> ok(toggle(favorites, id))
        "post/doLove" -> ok(toggle(loves, id))
        "post/comment" -> {
            val user = data.getAsJsonObject("user")
            addedComments.add(JsonObject().apply {
                addProperty("id", "c${addedComments.size() + 100}")
                addProperty("post_id", id)
                add("nickname", user["nickname"])
                addProperty("content", params["content"])
                addProperty("time", "刚刚")
            })
            ok("ok")
        }
        "post/delete" -> if (post["user"].asJsonObject["id"] != data.getAsJsonObject("user")["user_id"]) fail(403, "只能删除自己的帖子")
            else ok("ok").also { deletedPosts.add(id) }
        else -> {
            val price = post["money"]?.asInt ?: 0
            if (balance < price) return fail(400, "金币不足")
            balance -= price
            boughtPosts.add(id)
            ok("ok")
        }
    }
}

private fun toggle(set: MutableSet<String>, id: String) = if (set.remove(id)) "n" else if (set.add(id)) "y" else "n"

private fun StubServer.findPost(id: String): JsonObject? {
    if (id in deletedPosts) return null
    data.getAsJsonArray("post_details").firstOrNull { it.asJsonObject["id"].asString == id }
        ?.let { return it.asJsonObject.deepCopy() }
    val item = listOf("gameBlocks", "imageBlocks").flatMap { data.getAsJsonArray(it)?.toList() ?: emptyList() }
        .flatMap { it.asJsonObject.getAsJsonArray("items")?.toList() ?: emptyList() }
        .firstOrNull { it.asJsonObject["id"].asString == id }?.asJsonObject ?: return null
    return data.getAsJsonObject("post_default").deepCopy().apply {
        listOf("id", "title", "position").forEach { key -> item[key]?.let { add(key, it) } }
    }
}

private fun StubServer.comments(id: String): List<JsonElement> =
    (data.getAsJsonArray("post_comments") + addedComments).filter { it.asJsonObject["post_id"].asString == id }
