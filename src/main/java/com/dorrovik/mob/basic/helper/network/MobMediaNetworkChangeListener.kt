package com.dorrovik.mob.basic.helper.network

/**
 * 网络变更监听
 */
interface MobMediaNetworkChangeListener {
    /** 网络是否可用变化 */
    fun networkConnectionAvailableChanged(networkConnectionAvailable: Boolean)

    /** 网络类型变化 */
    fun networkConnectionTypeChanged(mobMediaNetworkConnectionType: MobMediaNetworkConnectionType)
}
