/*
 * Requests one page of reward records for the current user and publishes the outcome through
 * records. requestRewardRecords builds a JSON body of uid, page size and page index, sends it
 * inside launchOnIO, and posts either the page data or null, so observers must treat null as
 * failure.
 */
package com.dorrovik.money.module.reward.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.module.reward.bean.RewardRecordList
import com.dorrovik.money.network.RetrofitClient
import com.dorrovik.money.utils.toJson2
import com.dorrovik.money.viewModel.BaseViewModel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class RewardRecordsViewModel : BaseViewModel() {

    private val mutableRecords = MutableLiveData<RewardRecordList>()
    val records: LiveData<RewardRecordList> = mutableRecords

    /**
     * 请求奖励记录
     * @param pageIndex 分页索引
     */
    fun requestRewardRecords(pageIndex: Int) {
        val params = HashMap<String, Any>()
        // With no current user the request is still sent, with an empty uid.
        val uid = DatabaseFlow.currentUser?.uid ?: ""
        params["uid"] = uid
        params["page_size"] = 20
        params["page_index"] = pageIndex
        val body = params.toJson2().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        launchOnIO {
            kotlin.runCatching {
                val rewardRecords = RetrofitClient.requestService.postRewardRecords(body)
                rewardRecords
            }.onSuccess {
                // A null response, a result failing checkResultLegal and a thrown exception all
                // post null, so observers cannot tell these cases apart.
                if (it == null || !it.checkResultLegal()) {
                    mutableRecords.postValue(null)
                } else {
                    mutableRecords.postValue(it.data)
                }
            }.onFailure {
                it.printStackTrace()
                mutableRecords.postValue(null)
            }
        }
    }
}
