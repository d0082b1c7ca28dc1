/*
 * Retrofit endpoints for login and feedback; each takes a prebuilt request body, must be called
 * from a coroutine, and returns a Base wrapper.
 */
package com.dorrovik.money.network

import com.dorrovik.money.bean.User
import com.dorrovik.money.bean.request.Base
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface RequestService {
    @POST("/api/login")
    suspend fun accessToken(@Body requestBody: RequestBody): Base<User>

    @POST("/api/feedback")
    suspend fun feedback(@Body requestBody: RequestBody): Base<String>
}
