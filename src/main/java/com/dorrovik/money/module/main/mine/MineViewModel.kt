/*
 * Fetches the current user's profile from the server and publishes it to observers.
 * requestUserInformation sends the uid as a JSON body to getUserInfo on an IO coroutine. The
 * result goes to a private MutableLiveData that is exposed read-only. A failed call or a rejected
 * result posts null.
 */
package com.dorrovik.money.module.main.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorrovik.money.bean.User
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.network.RetrofitClient
import com.dorrovik.money.utils.toJson2
import com.dorrovik.money.viewModel.BaseViewModel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class MineViewModel : BaseViewModel() {
    private val userMutableLiveData = MutableLiveData<User>()

    val userLiveData = userMutableLiveData as LiveData<User>

    fun requestUserInformation() {
        val param = hashMapOf<String, String>()
        // With no signed-in user, the uid is sent as an empty string.
        param["uid"] = DatabaseFlow.currentUser?.uid ?: ""

        val requestBody = param.toJson2().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        launchOnIO {
            runCatching {
                RetrofitClient.requestService.getUserInfo(requestBody)
            }.onSuccess { result ->
                if (result != null && result.checkResultLegal()) {
                    // postValue is used because this runs on the IO coroutine, not the main
                    // thread.
                    userMutableLiveData.postValue(result.data)
                } else {
                    userMutableLiveData.postValue(null)
                }
            }.onFailure { exception ->
                exception.printStackTrace()

                userMutableLiveData.postValue(null)
            }

        }
    }
}
