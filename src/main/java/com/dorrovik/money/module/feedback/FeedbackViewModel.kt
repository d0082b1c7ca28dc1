/*
 * Holds the feedback text, works out whether it may be submitted, and posts it together with the
 * current user's uid as a JSON body. The request runs on the IO dispatcher, and the toast and
 * callback then run on the main thread.
 */
package com.dorrovik.money.module.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util.Logger
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.network.RetrofitClient
import com.dorrovik.money.utils.toJson2
import com.dorrovik.money.viewModel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class FeedbackViewModel : BaseViewModel() {

    private var content: String? = null

    /** 提交页面是否可用 */
    private val _mutableSubmitEnabled = MutableLiveData<Boolean>()
    val submitEnabled: LiveData<Boolean> = _mutableSubmitEnabled

    fun setContent(content: String) {
        this.content = content
        // Enabled only for more than five characters: "hello" gives false and "hello!" gives true.
        _mutableSubmitEnabled.value = content.isNotEmpty() && this.content?.length ?: 0 > 5
    }

    fun submitFeedback(callback: ((Boolean) -> Unit)?) {
        val hashMap = HashMap<String, String>()
        // With no current user, the uid is sent empty instead of failing.
        val uid = DatabaseFlow.currentUser?.uid ?: ""
        hashMap["uid"] = uid
        // Submitting before any setContent call sends an empty proposal.
        hashMap["proposal"] = content ?: ""
        val requestBody =
            hashMap.toJson2().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        launchOnIO {
            val response = RetrofitClient.requestService.postFeedback(requestBody)
            Logger.d("FeedbackViewModel", "Feedback Response: $response")
            withContext(Dispatchers.Main){
                if (response != null && response.checkResultLegal()) {
                    // On success, the server's data field becomes the toast text.
                    CommonHelper.showToast("${response.data}")
                } else {
                    CommonHelper.showToast("意见反馈提交失败，请您稍后再试")
                }
                // The callback gets true only when a response arrived and its result check passed.
                callback?.invoke(response != null && response.checkResultLegal())
            }
        }
    }
}
