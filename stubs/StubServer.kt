// Stand-in for the outside servers the app talks to: the IPTV server's player_api.php (log-in check,
// get_vod_categories, get_vod_streams, get_vod_info) and TMDB's search/movie and movie/{id}/credits.
// It answers from stubs/data.json on a free loopback port; TMDB sits under /3/ of the same server.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

object StubServer {
    private val data = JsonParser.parseString(File("stubs/data.json").readText()).asJsonObject
    private val movies = data["movies"].asJsonArray.map { it.asJsonObject }
    private val tmdb = data["tmdb"].asJsonArray.map { it.asJsonObject }

    val url: String by lazy {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val query = exchange.requestURI.rawQuery.orEmpty().split("&").associate {
                it.substringBefore("=") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
            }
            val body = answer(exchange.requestURI.path, query).toString().toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        "http://${server.address.hostString}:${server.address.port}/"
    }

    private fun answer(path: String, query: Map<String, String>): JsonElement {
        // The api_key parameter is ignored and every answer is sent with status 200, whereas TMDB
        // rejects requests without a valid key.
        if (path.endsWith("/search/movie")) return JsonObject().apply {
            add("results", tmdb.filter { it["title"].asString.contains(query["query"].orEmpty(), true) }.toJsonArray())
        }
        if (path.endsWith("/credits")) return tmdb.first { it["id"].asString == path.split("/")[3] }
        val auth = data["users"].asJsonObject[query["username"]]?.asString == query["password"]
        if (!auth) return JsonParser.parseString("""{"user_info":{"auth":0}}""")
        return when (query["action"]) {
            "get_vod_categories" -> data["categories"]
            "get_vod_streams" -> movies.filter { it["category_id"].asString == query["category_id"] }
                .map { it.deepCopy().apply { remove("info") } }.toJsonArray()
            "get_vod_info" -> movies.first { it["stream_id"].asString == query["vod_id"] }.let { movie ->
                JsonObject().apply {
                    add("info", movie["info"])
                    add("movie_data", movie.deepCopy().apply { remove("info") })
                }
            }
            else -> JsonParser.parseString("""{"user_info":{"auth":1}}""")
        }
    }

    private fun List<JsonElement>.toJsonArray() = JsonArray().also { array -> forEach(array::add) }
}
