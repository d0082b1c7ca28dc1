/*
 * Holds the process-wide network state and fans changes out to listeners. initialize registers one
 * shared MobMediaNetworkChangeCallback for a default NetworkRequest. That callback calls the two
 * handle methods, which store the new value in networkAvailable or networkType and then notify
 * every registered listener. destroy clears the listeners and unregisters the same callback;
 * registration and unregistration both look up ConnectivityManager through
 * MobMediaConstants.application.
 */
package com.dorrovik.mob.basic.helper.network

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import com.dorrovik.mob.basic.constants.MobMediaConstants
import com.dorrovik.mob.basic.helper.logger.MobMediaLogger

/**
 * 网络状态变化管理类
 */
@SuppressLint("NewApi")
internal object MobMediaNetworkConnectionHelper {
    /** 当前目标 */
    private val classTarget = MobMediaNetworkConnectionHelper::class.java.simpleName

    /** 全局上下文 */
    private val application: Application
        get() = MobMediaConstants.application

    /** 网络是否可用 */
    var networkAvailable = false

    /** 网络连接类型 */
    var networkType = MobMediaNetworkConnectionType.TYPE_NONE

    /** 网络变化监听列表 */
    private val mediaNetworkChangeListenerList = LinkedHashSet<MobMediaNetworkChangeListener>()

    /** 网络变化回调对象 */
    private val mediaNetworkChangeCallback by lazy { MobMediaNetworkChangeCallback() }

    /** 注册网络状态回调 */
    private fun registerNetworkChangeCallback() {
        //获取网络管理对象
        val manager = application.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager?
        //注册网络状态变化回调
        manager?.registerNetworkCallback(
            NetworkRequest.Builder().build(), mediaNetworkChangeCallback
        )
    }

    /** 断开监听 */
    private fun unregisterNetworkChangeCallback() {
        val manager = application.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager?
        //结束网络监听
        manager?.unregisterNetworkCallback(mediaNetworkChangeCallback)
    }

    /**
     * 开放初始化
     * 初始化注册网络执行回调
     */
    fun initialize() {
        // The callback is created lazily on first use and kept for the object's lifetime, so the
        // instance registered here is the one destroy unregisters.
        registerNetworkChangeCallback()
    }

    /**
     * 结束处理
     * 回收时调用
     */
    fun destroy() {
        //清空监听并关闭网络监听
        mediaNetworkChangeListenerList.clear()
        // networkAvailable and networkType are not reset, so after destroy they keep the last
        // reported values.
        unregisterNetworkChangeCallback()
    }

    /** 添加网络变化监听 */
    fun addNetworkChangeListener(listener: MobMediaNetworkChangeListener) {
        // The LinkedHashSet drops a listener already present and keeps insertion order, so each
        // listener hears a change once, in the order it was added.
        mediaNetworkChangeListenerList.add(listener)
    }

    /** 移除网络变化监听 */
    fun removeNetworkChangeListener(listener: MobMediaNetworkChangeListener) {
        mediaNetworkChangeListenerList.remove(listener)
    }

    /**
     * 处理网络连接变动
     * @param networkAvailable Boolean 网络是否开启
     */
    fun handleNetworkAvailableChange(networkAvailable: Boolean) {
        // The field is written before listeners run, so a listener reading networkAvailable sees
        // the new value; listeners are iterated over a copy, so one may add or remove listeners
        // from inside its callback.
        MobMediaLogger.i(classTarget, "网络连接状态变化: ${if (networkAvailable) "连接" else "断开"}")
        //设置网络状态
        this.networkAvailable = networkAvailable
        //拿出数据回调
        mediaNetworkChangeListenerList.toList().forEach { listener ->
            listener.networkConnectionAvailableChanged(networkAvailable)
        }
    }

    /**
     * 处理网络类型变动
     * @param mobMediaNetworkConnectionType MobMediaNetworkConnectionType 网络连接类型
     */
    fun handleNetworkTypeChange(mobMediaNetworkConnectionType: MobMediaNetworkConnectionType) {
        // Same order as for availability: the type is stored first, then a snapshot of the
        // listeners is notified.
        MobMediaLogger.i(classTarget, "网络连接类型变化: ${mobMediaNetworkConnectionType.name}")
        //记录网络连接类型
        this.networkType = mobMediaNetworkConnectionType
        //拿出数据回调
        mediaNetworkChangeListenerList.toList().forEach { listener ->
            listener.networkConnectionTypeChanged(mobMediaNetworkConnectionType)
        }
    }
}
