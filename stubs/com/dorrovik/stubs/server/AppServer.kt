package com.dorrovik.stubs.server

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO

/**
 * Stand-in for the app's own server (RetrofitClient's base URL; the system property
 * "money.server.url" points the app at it). A small HTTP server on localhost that answers
 * api.ApiService's endpoints in the Base envelope {code, message, data} (code 200 = handled)
 * from its own state: users by WeChat code, coins, reward records per uid, kept feedback and
 * the app config. Each request must carry CommonInterceptor's wrapping, the "encrypt_params"
 * key; the server reads the request's own keys, which the interceptor sends beside it in plain.
 */
class AppServer {

    class Account(
        val uid: String,
        var nickName: String,
        var avatar: String,
        var coinNumber: Long = 0,
        var sex: Int = 0,
        var country: String = "",
        var province: String = "",
        var anonymous: Boolean = false
    )

    class Reward(
        val id: Int,
        val uid: String,
        val title: String,
        val description: String,
        val amount: Int,
        val operator: Int,
        val notes: String,
        val insertTime: Long
    )

    class Feedback(val uid: String, val proposal: String)

    class AppConfig(var dramaLimit: Int = 0, var dramaLimitVersion: String = "3.2.3")

    /** One request as the server read it: path below the base URL, its plain keys, its header. */
    class Request(val path: String, val params: Map<String, Any?>, val platform: String?, val wrapped: Boolean)

    val users = ConcurrentHashMap<String, Account>()
    val wechatCodes = ConcurrentHashMap<String, String>()
    val feedback = CopyOnWriteArrayList<Feedback>()
    val rewards = ConcurrentHashMap<String, MutableList<Reward>>()
    val config = AppConfig()
    val requests = CopyOnWriteArrayList<Request>()

    private val rewardIds = AtomicInteger()
    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
    private var server: HttpServer? = null

    /** Starts on localhost (port 0: any free one) and returns the port. */
    fun start(port: Int = 0): Int {
        val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        httpServer.createContext(BASE_PATH) { handle(it) }
        httpServer.start()
        server = httpServer
        return httpServer.address.port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** The base URL to give "money.server.url". */
    fun baseUrl() = "http://127.0.0.1:${server!!.address.port}$BASE_PATH"

    /** Credits (operator 0) or debits a user's coins, with its reward record. */
    fun reward(uid: String, title: String, amount: Int, operator: Int = 0, description: String = "", notes: String = "") {
        val user = users[uid] ?: return
        user.coinNumber += if (operator == 0) amount else -amount
        rewards.getOrPut(uid) { CopyOnWriteArrayList() }.add(
            Reward(rewardIds.incrementAndGet(), uid, title, description, amount, operator, notes, System.currentTimeMillis() / 1000)
        )
    }

    private fun handle(exchange: HttpExchange) {
        exchange.use {
            val path = it.requestURI.path.removePrefix(BASE_PATH)
            if (it.requestMethod == "GET" && path.startsWith("avatar/")) {
                return send(it, 200, "image/png", avatar())
            }
            val body = it.requestBody.reader().readText()
            val json = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull() ?: JsonObject()
            val params = json.entrySet().associate { (key, value) ->
                key to if (value.isJsonPrimitive) value.asJsonPrimitive.let { p -> if (p.isNumber) p.asInt else p.asString } else value.toString()
            }
            val wrapped = json.has("encrypt_params")
            requests.add(Request(path, params, it.requestHeaders.getFirst("device_platform"), wrapped))
            val answer = if (!wrapped) envelope(400, "encrypt_params missing") else answer(it, path, params)
            send(it, 200, "application/json; charset=utf-8", gson.toJson(answer).toByteArray())
        }
    }

    private fun answer(exchange: HttpExchange, path: String, params: Map<String, Any?>): Map<String, Any?> {
        val uid = params["uid"] as? String ?: ""
        return when (path) {
            "config" -> envelope(200, "success", config)
            "user/register/wechat" -> {
                val code = params["access_code"] as? String
                if (code.isNullOrBlank()) return envelope(400, "access_code missing")
                val account = wechatCodes[code]?.let { users[it] } ?: Account(
                    UUID.randomUUID().toString().replace("-", "").uppercase(),
                    "微信用户${users.size + 1}",
                    ""
                ).also { account ->
                    account.avatar = "http://127.0.0.1:${exchange.localAddress.port}${BASE_PATH}avatar/${account.uid}.png"
                    users[account.uid] = account
                    wechatCodes[code] = account.uid
                }
                envelope(200, "success", account)
            }
            "user/info" -> users[uid]?.let { envelope(200, "success", it) } ?: envelope(404, "user not found")
            "user/logout" -> {
                if (users.remove(uid) == null) return envelope(404, "user not found")
                wechatCodes.values.removeAll(setOf(uid))
                envelope(200, "success", uid)
            }
            "feedback" -> {
                val proposal = params["proposal"] as? String
                if (proposal.isNullOrBlank()) return envelope(400, "proposal missing")
                feedback.add(Feedback(uid, proposal))
                envelope(200, "success", "感谢您的反馈")
            }
            "reward/records" -> {
                val size = (params["page_size"] as? Int ?: 20).coerceAtLeast(1)
                val index = (params["page_index"] as? Int ?: 1).coerceAtLeast(1)
                val all = rewards[uid].orEmpty().sortedByDescending { it.id }
                val page = all.drop((index - 1) * size).take(size)
                envelope(200, "success", mapOf("total" to all.size, "finish" to (index * size >= all.size), "records" to page))
            }
            else -> envelope(404, "no such endpoint: $path")
        }
    }

    private fun envelope(code: Int, message: String, data: Any? = null) =
        mapOf("code" to code, "message" to message, "data" to data)

    private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** A plain one-colour avatar picture. */
    private fun avatar(): ByteArray {
        val image = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(0x4C, 0xAF, 0x50); fillRect(0, 0, 96, 96); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    companion object {
        const val BASE_PATH = "/v1/example/app/"
    }
}
