package com.dorrovik.mob.basic.helper.network

/**
 * 网络连接类型
 */
enum class MobMediaNetworkConnectionType {
    /** WIFI连接 */
    TYPE_WIFI,

    /** 移动数据 */
    TYPE_CELLULAR,

    /** 蓝牙连接 */
    TYPE_BLUETOOTH,

    /** VPN连接 */
    TYPE_VPN,

    /** 其他数据 */
    TYPE_OTHER,

    /** 暂无网络连接 */
    TYPE_NONE
}
