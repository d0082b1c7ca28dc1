/*
 * Builds each analytics event as a map of fields, logs it as JSON and queues that JSON with
 * MobMediaReportManager. Every report method follows the same path: a fresh HashMap gets an
 * event_name, then the event date and epoch-second time, then the event's own fields. Those fields
 * either come straight from the arguments or are written into the map by a log bean's transform
 * method. Times come from the device clock shifted by MobMediaConstants.localTimeInterval seconds
 * and are turned into epoch seconds with an offset read once.
 */
package com.dorrovik.mob.basic.manager.report

import com.dorrovik.mob.basic.bean.log.MobCodeBitLog
import com.dorrovik.mob.basic.bean.log.MobDurationLog
import com.dorrovik.mob.basic.bean.log.MobPositionLog
import com.dorrovik.mob.basic.constants.MobMediaConstants
import com.dorrovik.mob.basic.helper.logger.MobMediaLogger
import com.dorrovik.mob.basic.helper.toJson
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

object MobMediaReportHelper {
    const val mediaActionEventClick = "click"
    const val mediaActionEventShow = "show"
    /**
     * Taken from the current offset on first use and kept for the life of the process, so every
     * epoch conversion in this object uses the same offset.
     */
    val zoneOffset: ZoneOffset by lazy { OffsetDateTime.now().offset }

    /** 简单时间格式：yyyy-MM-dd */
    private val simpleDateTimeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    /** 当前类标识 */
    private val classTarget = MobMediaReportHelper::class.java.simpleName

    /** 插入事件时间参数 */
    private fun insertEventDateTimeParams(parameters: HashMap<String, Any>) {
        // Both fields come from one clock reading, so the date and the epoch second always
        // describe the same instant.
        loadCurrentLocalDateTime().apply {
            parameters["event_date"] = format(simpleDateTimeFormat)
            parameters["event_date_time"] = toEpochSecond(zoneOffset)
        }
    }

    /** 加载本地/当前时间 */
    private fun loadCurrentLocalDateTime(): LocalDateTime = LocalDateTime.now().plusSeconds(MobMediaConstants.localTimeInterval)

    /** 加载本地/当前时间的秒 */
    fun loadCurrentDateTimeSecond(): Long = loadCurrentLocalDateTime().toEpochSecond(zoneOffset)

    /** 上报 码位-请求 事件 */
    fun reportCodeBitRequestEvent(mobCodeBitLog: MobCodeBitLog) {
        HashMap<String, Any>().apply {
            put("event_name", "EventCodeBitRequest")
            insertEventDateTimeParams(this)
            mobCodeBitLog.transformCodeBitLog(this)
            // The log line and the queued entry are both serialised from the same finished map.
            MobMediaLogger.v(classTarget, "上报第三方广告位请求事件: ${this.toJson()}")
            MobMediaReportManager.insertMobMediaWaitQueue(this.toJson(), true)
        }
    }

    /** 上报 广告行为 事件 */
    fun reportMediaActionEvent(event: String, mobCodeBitLog: MobCodeBitLog?) {
        // When no log bean is given, nothing is reported.
        mobCodeBitLog ?: return
        HashMap<String, Any>().apply {
            // Any value other than the show constant, including unknown strings, is reported as a
            // click.
            put("event_name", if (event == mediaActionEventShow) "EventMediaShow" else "EventMediaClick")
            insertEventDateTimeParams(this)
            mobCodeBitLog.transformCodeBitActionLog(this)
            MobMediaLogger.v(classTarget, "上报广告行为事件: ${this.toJson()}")
            MobMediaReportManager.insertMobMediaWaitQueue(this.toJson(), true)
        }
    }

    /** 上报 媒体异常 事件 */
    fun reportMediaExceptionEvent(code: Int, message: String, info: String) {
        HashMap<String, Any>().apply {
            put("event_name", "EventMediaException")
            insertEventDateTimeParams(this)
            // The code is stored as an Int rather than a string, and the info and message are kept
            // as given.
            put("mob_exception_code", code)
            put("mob_exception_info", info)
            put("mob_exception_message", message)
            MobMediaLogger.v(classTarget, "上报第三方广告位异常事件: ${this.toJson()}")
            MobMediaReportManager.insertMobMediaWaitQueue(this.toJson(), true)
        }
    }

    /** 上报媒体使用场景 事件 */
    fun reportMediaUsedScenarios(positionId: String, formCached: Boolean) {
        HashMap<String, Any>().apply {
            put("event_name", "EventMediaUsedScenarios")
            insertEventDateTimeParams(this)
            put("mob_position_id", positionId)
            // true becomes 1 and false becomes 0.
            put("mob_request_result", if (formCached) 1 else 0)
            MobMediaLogger.v(classTarget, "上报广告使用场景事件: ${this.toJson()}")
            MobMediaReportManager.insertMobMediaWaitQueue(this.toJson(), true)
        }
    }

    /** 上报 SDK 使用时长 事件 */
    fun reportMobDurationLog(mobDurationLog: MobDurationLog) {
        HashMap<String, Any>().apply {
            put("event_name", "EventAppDuration")
            insertEventDateTimeParams(this)
            // Both values are copied from the bean unchanged.
            put("app_start_time", mobDurationLog.appStartTime)
            put("app_duration_time", mobDurationLog.appDurationTime)
            MobMediaLogger.v(classTarget, "上报广告SDK使用时长事件: ${this.toJson()}")
            MobMediaReportManager.insertMobMediaWaitQueue(this.toJson(), true)
        }
    }

    /** 上报 SDK 启动 事件 */
    fun reportMobStartLog() {
        HashMap<String, Any>().apply {
            put("event_name", "EventAppStart")
            // Fills the date fields directly instead of through insertEventDateTimeParams, and
            // adds sdk_start_time equal to event_date_time from the same clock reading.
            loadCurrentLocalDateTime().apply {
                put("event_date", format(simpleDateTimeFormat))
                put("event_date_time", toEpochSecond(zoneOffset))
                put("sdk_start_time", toEpochSecond(zoneOffset))
            }
            MobMediaLogger.v(classTarget, "上报广告SDK启动事件: ${this.toJson()}")
            MobMediaReportManager.insertMobMediaWaitQueue(this.toJson(), true)
        }
    }

    /** 上报网络请求 事件 */
    fun reportNetworkRequestEvent(url: String, code: Int, message: String) {
        HashMap<String, Any>().apply {
            // Reuses the exception field names, with the request URL stored as the info.
            put("event_name", "EventNetworkException")
            insertEventDateTimeParams(this)
            put("mob_exception_code", code)
            put("mob_exception_info", url)
            put("mob_exception_message", message)
            MobMediaLogger.v(classTarget, "上报SDK接口请求异常事件: ${this.toJson()}")
            MobMediaReportManager.insertMobMediaWaitQueue(this.toJson(), true)
        }
    }

    /** 上报 广告位置-请求 事件 */
    fun reportPositionRequestEvent(mobPositionLog: MobPositionLog) {
        HashMap<String, Any>().apply {
            put("event_name", "EventPositionRequest")
            insertEventDateTimeParams(this)
            // The position bean writes its own fields into the map.
            mobPositionLog.transformPositionLog(this)
            MobMediaLogger.v(classTarget, "上报物理广告位请求事件: ${this.toJson()}")
            MobMediaReportManager.insertMobMediaWaitQueue(this.toJson(), true)
        }
    }

}
