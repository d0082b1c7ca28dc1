/*
 * Fetches the app configuration from the network inside launchOnIO and stores it in preferences as
 * JSON under application_config. A thrown request error is printed and ends the coroutine without
 * touching the stored value. A null or illegal result also leaves the stored value unchanged.
 */
package com.dorrovik.money.module.splash

import android.util.Log
import com.dorrovik.money.bean.Config
import com.dorrovik.money.bean.request.Base
import com.dorrovik.money.helper.PreferencesHelper
import com.dorrovik.money.network.RetrofitClient
import com.dorrovik.money.utils.toJson2
import com.dorrovik.money.viewModel.BaseViewModel

/**
 * 开屏 ViewModel
 * */
class SplashViewModel : BaseViewModel() {

    // 请求应用程序配置
    fun requestAppConfig() {
        launchOnIO {
            val resultBase: Base<Config?>? = try {
                // 获取最新应用程序配置
                RetrofitClient.requestService.getAppConfig()
            } catch (e: Throwable) {
                e.printStackTrace()
                return@launchOnIO
            }

            Log.e("SplashViewModel", "Config=$resultBase")

            // 返回结果合法时保存应用程序配置
            if (resultBase?.checkResultLegal() == true) {
                saveAppConfig(resultBase.data)
            }
        }
    }

    /**
     * A null config overwrites the stored entry with an empty string.
     */
    private fun saveAppConfig(config: Config?) {
        val stringConfig = config?.toJson2() ?: ""
        PreferencesHelper.setString("application_config", stringConfig)
    }
}
