/*
 * Calls the suspend methods of RetrofitClient.requestService inside runBlocking against the
 * AppServer held by TestServer. Each test then checks both the decoded result and what the server
 * recorded about the request. One server serves every test in the class, so its users, requests
 * and feedback build up across tests. Each test uses its own access code and reads only the values
 * it set itself.
 */
package com.dorrovik.money.network

import com.dorrovik.money.StandIns
import com.dorrovik.money.utils.toJson2
import com.dorrovik.stubs.server.AppServer

import kotlinx.coroutines.runBlocking

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Requests go through RetrofitClient's own ApiService, CommonInterceptor's wrapping and the Gson
 * converter to the app server stand-in, and back as the callers read them.
 */
@RunWith(RobolectricTestRunner::class)
class RetrofitClientTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandIns.start()
    }

    /**
     * Reading TestServer.server in this field starts the server and sets money.server.url before
     * any test method sends a request.
     */
    private val server = TestServer.server

    /**
     * Serialises the map with toJson2 into a JSON body, the form the service methods take.
     */
    private fun body(map: Map<String, Any>) =
        map.toJson2().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

    @Test
    fun appConfigComesBackAsConfig() = runBlocking {
        // A non-default value is set so that a matching result proves it came from the server.
        server.config.dramaLimit = 1
        val result = RetrofitClient.requestService.getAppConfig()
        assertTrue(result!!.checkResultLegal())
        assertEquals(1, result.data!!.dramaLimit)
        assertEquals("3.2.3", result.data!!.dramaLimitVersion)
        // requests.last() is the request just sent. The wrapped and platform fields show what
        // CommonInterceptor added to it.
        val request = server.requests.last()
        assertEquals("config", request.path)
        assertTrue(request.wrapped)
        assertEquals("android", request.platform)
    }

    @Test
    fun weChatCodeRegistersOneUserThatLogoutRemoves() = runBlocking {
        // An empty uid together with an access code registers a new user.
        val first = RetrofitClient.requestService.registerWeChat(body(mapOf("uid" to "", "access_code" to "code-1")))!!
        assertTrue(first.checkResultLegal())
        val user = first.data!!
        assertEquals(server.users[user.uid]!!.nickName, user.nickName)
        // Sending the same code again returns the same uid, so a code maps to one user.
        assertEquals(user.uid, RetrofitClient.requestService.registerWeChat(body(mapOf("uid" to "", "access_code" to "code-1")))!!.data!!.uid)
        assertEquals("code-1", server.requests.last().params["access_code"])

        // The server credits 30 coins directly, and getUserInfo must then report 30.
        server.reward(user.uid, "看视频", 30)
        assertEquals(30L, RetrofitClient.requestService.getUserInfo(body(mapOf("uid" to user.uid)))!!.data!!.coinNumber)

        // Logout answers with the uid in data and deletes the user, so a later getUserInfo is no
        // longer legal.
        assertEquals(user.uid, RetrofitClient.requestService.logout(body(mapOf("uid" to user.uid)))!!.data)
        assertFalse(server.users.containsKey(user.uid))
        assertFalse(RetrofitClient.requestService.getUserInfo(body(mapOf("uid" to user.uid)))!!.checkResultLegal())
    }

    @Test
    fun rewardRecordsArePagedAndFeedbackIsKept() = runBlocking {
        val uid = RetrofitClient.requestService.registerWeChat(body(mapOf("uid" to "", "access_code" to "code-2")))!!.data!!.uid
        // Creates 25 reward records with amounts 1 through 25.
        repeat(25) { server.reward(uid, "奖励$it", it + 1) }
        // With pages of 20, page 2 holds records 21 to 25. That gives 5 records, a total of 25,
        // and finish set to true.
        val second = RetrofitClient.requestService.postRewardRecords(body(mapOf("uid" to uid, "page_size" to 20, "page_index" to 2)))!!.data!!
        assertEquals(25, second.total)
        assertTrue(second.finish)
        assertEquals(5, second.records.size)
        assertTrue(second.records.last().insertTime > 0)

        val answer = RetrofitClient.requestService.postFeedback(body(mapOf("uid" to uid, "proposal" to "多一些图表")))!!
        assertTrue(answer.checkResultLegal())
        assertEquals("多一些图表", server.feedback.last().proposal)
    }
}

/** One stand-in server per Robolectric sandbox; RetrofitClient reads its URL once. */
object TestServer {
    /**
     * start() runs before baseUrl() is read, and the property is set before the server reference
     * is handed out.
     */
    val server = AppServer().also {
        it.start()
        System.setProperty("money.server.url", it.baseUrl())
    }
}
