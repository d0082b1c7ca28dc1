/*
 * Turns ConnectivityManager callbacks into two deduplicated signals, network availability and
 * connection type, and forwards them to MobMediaNetworkConnectionHelper. The class keeps its own
 * last reported flag and type, and calls the helper only when one of them actually changes.
 * onAvailable and validated capability updates raise availability, and a capability update also
 * classifies the transport. onLost checks whether the system still has an active network: if so,
 * it replays that network's capabilities instead of reporting a disconnect; otherwise, it reports
 * unavailable and TYPE_NONE. onLosing and onUnavailable only log.
 */
package com.dorrovik.mob.basic.helper.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.dorrovik.mob.basic.constants.MobMediaConstants
import com.dorrovik.mob.basic.helper.logger.MobMediaLogger

/**
 * 网络连接回调
 * 处理连接可用 + 网络类型变动
 */
internal class MobMediaNetworkChangeCallback : ConnectivityManager.NetworkCallback() {

    /** 当前Class目标 */
    private val classTarget = MobMediaNetworkChangeCallback::class.java.simpleName

    /** 网络是否可用 */
    private var networkConnectionAvailable = false

    /** 当前网络连接类型 */
    private var mobMediaNetworkConnectionType = MobMediaNetworkConnectionType.TYPE_NONE

    /**
     * 网络连接可用
     */
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        // Only the switch from false to true is forwarded, so onAvailable firing for several
        // networks notifies the helper once; the type stays unchanged until a capability update
        // arrives.
        if (!networkConnectionAvailable) {
            networkConnectionAvailable = true
            MobMediaNetworkConnectionHelper.handleNetworkAvailableChange(networkConnectionAvailable)
        }
        MobMediaLogger.i(classTarget, "网络连接可用")
    }

    /**
     * 网络信息状态发生改变
     */
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)

        // Capability updates without NET_CAPABILITY_VALIDATED are ignored entirely, so a connected
        // but unvalidated network changes neither availability nor type.
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            //说明网络可用
            if (!networkConnectionAvailable) {
                networkConnectionAvailable = true
                //回调通知
                MobMediaNetworkConnectionHelper.handleNetworkAvailableChange(networkConnectionAvailable)
            }

            when {
                //WIFI连接
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                    //通知网络连接类型发生变动
                    MobMediaNetworkConnectionType.TYPE_WIFI.apply {
                        // Transports are tested in the order wifi, cellular, VPN, Bluetooth, and
                        // the first match wins, so a network carrying both wifi and VPN transports
                        // is recorded as TYPE_WIFI; comparing with the stored type keeps repeated
                        // updates for the same type from reaching listeners.
                        if (mobMediaNetworkConnectionType != this) {
                            mobMediaNetworkConnectionType = this
                            //回调通知
                            MobMediaNetworkConnectionHelper.handleNetworkTypeChange(mobMediaNetworkConnectionType)
                        }
                    }
                    MobMediaLogger.i(classTarget, "当前网络连接类型: WIFI")
                }
                //移动数据连接
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                    //通知网络连接类型发生变动
                    MobMediaNetworkConnectionType.TYPE_CELLULAR.apply {
                        if (mobMediaNetworkConnectionType != this) {
                            mobMediaNetworkConnectionType = this
                            //回调通知
                            MobMediaNetworkConnectionHelper.handleNetworkTypeChange(mobMediaNetworkConnectionType)
                        }
                    }
                    MobMediaLogger.i(classTarget, "当前网络连接类型: 移动数据")
                }
                //VPN连接
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> {
                    //通知网络连接类型发生变动
                    MobMediaNetworkConnectionType.TYPE_VPN.apply {
                        if (mobMediaNetworkConnectionType != this) {
                            mobMediaNetworkConnectionType = this
                            //回调通知
                            MobMediaNetworkConnectionHelper.handleNetworkTypeChange(mobMediaNetworkConnectionType)
                        }
                    }
                    MobMediaLogger.i(classTarget, "当前网络连接类型: VPN")
                }
                //蓝牙连接
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> {
                    //通知网络连接类型发生变动
                    MobMediaNetworkConnectionType.TYPE_BLUETOOTH.apply {
                        if (mobMediaNetworkConnectionType != this) {
                            mobMediaNetworkConnectionType = this
                            //回调通知
                            MobMediaNetworkConnectionHelper.handleNetworkTypeChange(mobMediaNetworkConnectionType)
                        }
                    }
                    MobMediaLogger.i(classTarget, "当前网络连接类型: 蓝牙")
                }
                //其他网络连接
                else -> {
                    //通知网络连接类型发生变动
                    MobMediaNetworkConnectionType.TYPE_OTHER.apply {
                        // Any validated network whose transports match none of the four checks
                        // above, Ethernet for instance, is recorded as TYPE_OTHER.
                        if (mobMediaNetworkConnectionType != this) {
                            mobMediaNetworkConnectionType = this
                            //回调通知
                            MobMediaNetworkConnectionHelper.handleNetworkTypeChange(mobMediaNetworkConnectionType)
                        }
                    }
                    MobMediaLogger.i(classTarget, "当前网络连接类型: 其他")
                }
            }
        }
    }

    /**
     * 系统正在断开网络连接
     */
    override fun onLosing(network: Network, maxMsToLive: Int) {
        super.onLosing(network, maxMsToLive)
        // Losing is only logged; state changes wait for onLost.
        MobMediaLogger.i(classTarget, "正在断开网络连接")
    }

    /**
     * 连接断开
     */
    override fun onLost(network: Network) {
        super.onLost(network)
        MobMediaLogger.i(classTarget, "网络已断开连接")
        //关闭网络判断
        var readyClose = true
        //检查当前是否还有其他网络连接未断开
        val connManager: ConnectivityManager? = MobMediaConstants.application.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager?
        val networkInfo: Network? = connManager?.activeNetwork
        // A lost network is not treated as a disconnect while the system still reports an active
        // network with capabilities; that network's capabilities are replayed through
        // onCapabilitiesChanged so the stored type follows the switch, for example from wifi to
        // cellular.
        if (connManager != null && networkInfo != null) {
            val nc: NetworkCapabilities? = connManager.getNetworkCapabilities(networkInfo)
            if (nc != null) {
                // readyClose becomes false even if the replayed capabilities lack
                // NET_CAPABILITY_VALIDATED, in which case onCapabilitiesChanged changes nothing
                // and the earlier availability and type remain.
                onCapabilitiesChanged(networkInfo, nc)
                //标记当前有其他网络正在连接,不关闭连接
                readyClose = false
            }
        }
        //不关闭网络连接
        if (!readyClose) {
            return
        }
        //检查网络状态发生变化,通知
        if (networkConnectionAvailable) {
            // Reached only when no active network with capabilities is left: availability falls to
            // false and the type to TYPE_NONE, each forwarded only if it differed.
            networkConnectionAvailable = false
            //回调通知
            MobMediaNetworkConnectionHelper.handleNetworkAvailableChange(networkConnectionAvailable)
        }
        //检查网络类型发生变化,通知
        MobMediaNetworkConnectionType.TYPE_NONE.apply {
            if (mobMediaNetworkConnectionType != this) {
                mobMediaNetworkConnectionType = this
                //回调通知
                MobMediaNetworkConnectionHelper.handleNetworkTypeChange(mobMediaNetworkConnectionType)
            }
        }
    }

    /**
     * 网络不可用
     */
    override fun onUnavailable() {
        super.onUnavailable()
        // Only logged; no stored state or listener is touched.
        MobMediaLogger.i(classTarget, "网络连接不可用")
    }
}
