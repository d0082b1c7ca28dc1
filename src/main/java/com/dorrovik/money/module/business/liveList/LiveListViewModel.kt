/*
 * Fetches three kinds of backend data for a live-room list screen and publishes each through its
 * own LiveData: shopping config, one page of live rooms, and a link for opening a chosen room.
 * Every request follows the same path: build a parameter map, sign it with sign(), wrap it with a
 * random UUID and a Unix-seconds timestamp in RequestParams, send the JSON through bsApi inside
 * runCatching, then post the result. A valid response posts its data, and a thrown call posts
 * null. A response that fails its validity checks posts nothing, so observers keep their previous
 * value. The three calls share no mutable state and need no order.
 */
package com.dorrovik.money.module.business.liveList

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorrovik.money.bean.request.business.live.LiveInfo
import com.dorrovik.money.bean.request.business.live.LiveLink
import com.dorrovik.money.bean.request.business.live.LiveList
import com.dorrovik.money.bean.request.business.live.request.RequestParams
import com.dorrovik.money.bean.request.business.shopping.ShoppingConfig
import com.dorrovik.money.network.RetrofitClient
import com.dorrovik.money.utils.sign
import com.dorrovik.money.viewModel.BaseViewModel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.UUID

class LiveListViewModel: BaseViewModel() {
    /**
     * Sent as page_size on every list request, so each page asks for at most 30 rooms.
     */
    private val pageSize = 30
    private val liveListData = MutableLiveData<LiveList?>()
    val liveList: LiveData<LiveList?> = liveListData
    private val liveLinkData = MutableLiveData<LiveLink?>()
    val liveLink: LiveData<LiveLink?> = liveLinkData
    private val shoppingConfigData = MutableLiveData<ShoppingConfig?>()
    val shoppingConfig: LiveData<ShoppingConfig?> = shoppingConfigData
    /**
     * These sorting and status values go unchanged into every list request.
     */
    private val sortBy = 1
    private var sortType = 0
    private val status = 1

    /**
     * Asks for the shopping config of a fixed material id, sent as the string "20001", on platform
     * 0.
     */
    fun requestShoppingInfo() {
        launchRequest {
            val params = hashMapOf<String, Any>().apply {
                this["material_id"] = "20001"
                this["platform"] = 0
            }
            // The timestamp is in whole seconds: 12_345 ms becomes 12 after integer division.
            val requestParams = RequestParams(UUID.randomUUID().toString(),
                System.currentTimeMillis() / 1000, params.sign()
            )
            requestParams.transformParams().toRequestBody("application/json".toMediaTypeOrNull())
                .let { modelRequestBody ->
                    val result = kotlin.runCatching {
                        RetrofitClient.bsApi.getShoppingConfig(modelRequestBody)
                    }
                    // A successful call whose envelope or data fails checkResultValidity or
                    // checkParamValidity falls through both branches and posts nothing.
                    if (result.isSuccess) {
                        result.getOrNull()?.let {
                            if (it.checkResultValidity() && it.data != null && it.data.checkParamValidity()) {
                                shoppingConfigData.postValue(it.data)
                            }
                        }
                    }
                    // Only a thrown exception lands here; posting null lets observers tell a
                    // failed request apart from no request.
                    if (result.isFailure) {
                        result.exceptionOrNull()?.printStackTrace()
                        shoppingConfigData.postValue(null)
                    }
                }
        }
    }

    /**
     * The caller tracks paging, and livePageIndex is sent as-is with no bounds check.
     */
    fun requestLiveList(
        livePageIndex: Int,
    ) {
        launchRequest {
            val params = hashMapOf<String, Any>().apply {
                this["page"] = livePageIndex
                this["page_size"] = pageSize
                this["sort_by"] = sortBy
                this["sort_type"] = sortType
                this["status"] = status
            }
            val requestParams = RequestParams(UUID.randomUUID().toString(),
                System.currentTimeMillis() / 1000, params.sign()
            )
            requestParams.transformParams().toRequestBody("application/json".toMediaTypeOrNull())
                .let { modelRequestBody ->
                    val result = kotlin.runCatching {
                        RetrofitClient.bsApi.getLiveList(modelRequestBody)
                    }
                    if (result.isSuccess) {
                        result.getOrNull()?.let {
                            // Each page replaces the previous value instead of being appended, so
                            // observers must merge pages themselves.
                            if (it.checkResultValidity() && it.data != null && it.data.checkParamValidity()) {
                                liveListData.postValue(it.data)
                            }
                        }
                    }
                    if (result.isFailure) {
                        result.exceptionOrNull()?.printStackTrace()
                        liveListData.postValue(null)
                    }
                }
        }
    }

    /**
     * Requests a shareable link for the given room, posting it to liveLink with the same valid,
     * null or unchanged outcomes as the other requests.
     */
    fun handleStartLiveRoom(liveInfo: LiveInfo) {
        launchRequest {
            val params = hashMapOf<String, Any>().apply {
                // A null author id is sent as an empty string so the map never holds null values.
                this["author_openid"] = liveInfo.authorOpenId?:""
                this["author_buyin_id"] = liveInfo.authorBuYinId?:""
                this["live_ext"] = liveInfo.ext
                // Sent as a primitive int array in the signed map.
                this["share_type"] = intArrayOf(1, 2, 3, 4)
                // Falls back to an empty id when the live room has no products
                val productId = liveInfo.products?.firstOrNull()?.productId ?: ""
                this["product_id"] = productId
                this["platform"] = 0
            }
            val requestParams = RequestParams(UUID.randomUUID().toString(),
                System.currentTimeMillis() / 1000, params.sign()
            )
            requestParams.transformParams().toRequestBody("application/json".toMediaTypeOrNull())
                .let { modelRequestBody ->
                    val result = kotlin.runCatching {
                        RetrofitClient.bsApi.getLiveLink(modelRequestBody)
                    }
                    if (result.isSuccess) {
                        result.getOrNull()?.let {
                            if (it.checkResultValidity() && it.data != null && it.data.checkParamValidity()) {
                                liveLinkData.postValue(it.data)
                            }
                        }
                    }
                    if (result.isFailure) {
                        result.exceptionOrNull()?.printStackTrace()
                        liveLinkData.postValue(null)
                    }
                }
        }
    }
}
