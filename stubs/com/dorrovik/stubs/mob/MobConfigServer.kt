/*
 * Stand-in for the mob layer's config server (com.dorrovik.mob.basic.network.MobMediaApiService), which can't be
 * had here: a small HTTP server on 127.0.0.1 for its three POST endpoints, platform config, position config and
 * report events. Requests come as MobMediaRequestInterceptor sends them, a JSON body holding media_app_id,
 * encrypt_params and the plain form fields; answers come from this server's own state, in the envelope
 * {"code", "message", "data"} that MobMediaResponseInterceptor unwraps.
 * Point the app at it with System.setProperty("mob.media.host", server.start()).
 */
package com.dorrovik.stubs.mob

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class MobConfigServer {

    /** Ad platforms handed out in the platform config: platform_name ("BQT", "KS", "CSJ", "YLH") to platform_app_id */
    val platforms = ConcurrentHashMap<String, String>()

    /** Position configs by position_id, each in MobPositionConfig's JSON form */
    val positions = ConcurrentHashMap<String, JsonObject>()

    /** Events received, each the event JSON that MobMediaReportHelper queued */
    val events: MutableList<String> = CopyOnWriteArrayList()

    /** media_uid given to each media_app_id */
    private val mediaUids = ConcurrentHashMap<String, String>()

    private var server: HttpServer? = null

    /** Starts on a free port and returns the host to put in "mob.media.host" */
    fun start(): String {
        val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        httpServer.createContext("/v1/crazy/money/media/load/platform/config") { answer(it, ::platformConfig) }
        httpServer.createContext("/v1/crazy/money/media/load/position/config") { answer(it, ::positionConfig) }
        httpServer.createContext("/v1/crazy/money/media/report/media/events") { answer(it, ::reportEvents) }
        httpServer.start()
        server = httpServer
        return "http://127.0.0.1:${httpServer.address.port}"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun platformConfig(body: JsonObject): JsonElement {
        val appId = body.get("media_app_id")?.asString ?: ""
        return JsonObject().apply {
            addProperty("media_uid", mediaUids.getOrPut(appId) { "mob-${mediaUids.size + 1}" })
            add("platform_config_list", JsonArray().apply {
                platforms.forEach { (name, platformAppId) ->
                    add(JsonObject().apply {
                        addProperty("platform_app_id", platformAppId)
                        addProperty("platform_name", name)
                    })
                }
            })
            addProperty("local_time_interval", 0)
            addProperty("config_refresh_interval", 600)
        }
    }

    private fun positionConfig(body: JsonObject): JsonElement {
        val positionId = body.get("media_position_id")?.asString
        return positions[positionId] ?: throw IllegalArgumentException("unknown position: $positionId")
    }

    private fun reportEvents(body: JsonObject): JsonElement {
        val list = JsonParser.parseString(body.get("media_event_list").asString).asJsonArray
        list.forEach { events.add(it.asString) }
        return JsonObject().apply { addProperty("received", list.size()) }
    }

    private fun answer(exchange: HttpExchange, handle: (JsonObject) -> JsonElement) {
        val envelope = JsonObject()
        try {
            val body = JsonParser.parseString(exchange.requestBody.reader(Charsets.UTF_8).readText()).asJsonObject
            envelope.addProperty("code", 200)
            envelope.addProperty("message", "success")
            envelope.add("data", handle(body))
        } catch (e: Exception) {
            envelope.addProperty("code", 400)
            envelope.addProperty("message", e.message ?: e.toString())
        }
        val bytes = envelope.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if ("POST" == exchange.requestMethod) 200 else 405, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
