/*
 * Decides whether the drama entry is limited, using an application config that is parsed with Gson
 * and cached in config after the first call.
 */
package com.dorrovik.money.module.main

import com.dorrovik.money.bean.Config
import com.dorrovik.money.helper.PreferencesHelper
import com.dorrovik.money.viewModel.BaseViewModel
import com.google.gson.Gson

class MainViewModel : BaseViewModel() {
    val defaultConfigJson =
        "{\"drama_limit\":1,\"drama_limit_version\":\"3.2.1\"}"
    var config: Config? = null
    /**
     * 是否限制短剧入口：配置中 drama_limit 为 1 且限制版本为 3.2.3 时返回 true
     */

    fun isDramaLimitActive(): Boolean {
        if (config == null) {
            // An empty stored string falls back to the built-in default, whose version 3.2.1 makes
            // the check below return false.
            val configJson = PreferencesHelper.getString3("application_config")
            if (configJson.isNotEmpty()) {
                config = Gson().fromJson(configJson, Config::class.java)
            } else {
                config = Gson().fromJson(defaultConfigJson, Config::class.java)
            }
        }

        if (config != null && config?.dramaLimit == 1 && config?.dramaLimitVersion == "3.2.3") {
            return true
        }
        return false

    }


}
