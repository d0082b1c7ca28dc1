package api

import com.dorrovik.money.bean.Config
import com.dorrovik.money.bean.User
import com.dorrovik.money.bean.request.Base
import com.dorrovik.money.module.reward.bean.RewardRecordList

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The app server's endpoints, relative to RetrofitClient's base URL. Every request is a POST,
 * so CommonInterceptor wraps its JSON body with the common parameters; every answer is a Base.
 */
interface ApiService {

    @POST("config")
    suspend fun getAppConfig(): Base<Config?>?

    @POST("user/info")
    suspend fun getUserInfo(@Body requestBody: RequestBody): Base<User>?

    @POST("user/register/wechat")
    suspend fun registerWeChat(@Body requestBody: RequestBody): Base<User>?

    @POST("user/logout")
    suspend fun logout(@Body requestBody: RequestBody): Base<String>?

    @POST("feedback")
    suspend fun postFeedback(@Body requestBody: RequestBody): Base<String>?

    @POST("reward/records")
    suspend fun postRewardRecords(@Body requestBody: RequestBody): Base<RewardRecordList>?
}
