/*
 * Runs continuous AMap location updates and passes each successful fix to a caller's callback as
 * POI name, city code, longitude and latitude. One lazily built client is shared by both public
 * methods. currentListener holds at most one listener, so a new request replaces the previous one.
 * Callers start with requestUserLocation and end with stopRequestUserLocation, which stops the
 * client and drops the listener.
 */
package com.dorrovik.money.helper

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.dorrovik.money.base.BaseApplication
import com.dorrovik.money.utils.Logger

/**
 * 获取位置信息
 */
object LocationHelper {

    /**
     * Built on first use, so BaseApplication.application is read only when the first request or
     * stop call reaches getLocationClient.
     */
    private val locationClient: AMapLocationClient by lazy {
        AMapLocationClient(BaseApplication.application)
    }

    /**
     * Remembers the registered listener so it can be unregistered on the next request or on stop.
     */
    private var currentListener: AMapLocationListener? = null

    fun requestUserLocation(callback: (POI: String, CityCode: String, Longitude: Double, Latitude: Double) -> Unit) {
        val option = AMapLocationClientOption()

        /**
         * 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
         */
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy

        /**
         * 返回地址信息
         */
        option.isNeedAddress = true

        /**
         * 持续定位，不只定位一次
         */
        option.isOnceLocation = false

        /**
         * 强制刷新WIFI
         */
        option.isWifiScan = true

        /**
         * 不允许模拟位置
         */
        option.isMockEnable = false

        /**
         * 定位间隔，单位是毫秒，两次定位间隔120S
         */
        option.interval = 2 * 60 * 1000

        /**
         * 设置定位请求超时时间，单位是毫秒
         */
        option.httpTimeOut = 10000

        getLocationClient().setLocationOption(option)

        /**
         * 设置定位监听
         */
        currentListener?.let { getLocationClient().unRegisterLocationListener(it) }
        // The old listener was unregistered just above, so each fix reaches only this request's
        // callback.
        val listener = object : AMapLocationListener {
            override fun onLocationChanged(location: AMapLocation?) {
                // A null location or any non-zero error code is only logged, and the callback
                // never sees a failed fix.
                if (location != null && location.errorCode == 0) {
                    val poiName = location.poiName
                    val cityCode = location.cityCode
                    val longitude = location.longitude
                    val latitude = location.latitude
                    callback.invoke(
                        poiName,
                        cityCode,
                        longitude,
                        latitude
                    )
                } else {
                    Logger.e("LocationHelper", "定位失败: ${location?.errorCode} ${location?.errorInfo}")
                }
            }
        }
        currentListener = listener
        getLocationClient().setLocationListener(listener)
        /**
         * 开始定位
         */
        getLocationClient().startLocation()
    }

    fun stopRequestUserLocation() {
        getLocationClient().stopLocation()
        currentListener?.let { getLocationClient().unRegisterLocationListener(it) }
        currentListener = null
    }

    private fun getLocationClient(): AMapLocationClient {
        return locationClient
    }
}
