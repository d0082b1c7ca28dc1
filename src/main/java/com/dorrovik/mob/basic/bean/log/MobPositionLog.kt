/*
 * Records one ad position request and reports it. On construction it gets a random UUID request
 * ID, the position and tactics IDs from the given config, and a request time in seconds from
 * MobMediaReportHelper. One of the two insert methods then sets the response time and the result
 * flag (1 for success, 0 for failure). It fills either the code-bit fields or the exception
 * fields, then passes this object to reportPositionRequestEvent. transformPositionLog copies the
 * fields into a caller's map under the same keys as the Gson serialized names.
 */
package com.dorrovik.mob.basic.bean.log

import com.dorrovik.mob.basic.bean.MobCodeBitConfig
import com.dorrovik.mob.basic.bean.MobPositionConfig
import com.dorrovik.mob.basic.manager.report.MobMediaReportHelper
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.UUID

/***
 * 广告点位日志
 */
class MobPositionLog(mobPositionConfig: MobPositionConfig) : Serializable {
    //请求记录唯一标识ID
    @SerializedName("mob_request_id")
    var mobRequestId: String = UUID.randomUUID().toString()

    //广告点位ID
    @SerializedName("mob_position_id")
    var mobPositionId: String = mobPositionConfig.positionId

    //广告点位策略ID
    @SerializedName("mob_tactics_id")
    var mobTacticsId: String = mobPositionConfig.tacticsId

    //请求时间
    @SerializedName("mob_request_time")
    var mobRequestTime: Long = MobMediaReportHelper.loadCurrentDateTimeSecond()

    //请求结果
    @SerializedName("mob_request_result")
    var mobRequestResult: Int = 0

    //请求竞价
    @SerializedName("mob_request_contact")
    var mobRequestContact: String = ""

    //请求价格
    @SerializedName("mob_request_price")
    var mobRequestPrice: Int = 0

    //响应时间
    @SerializedName("mob_response_time")
    var mobResponseTime: Long = -1

    //响应价格
    @SerializedName("mob_response_price")
    var mobResponsePrice: Int = 0

    //代码位ID
    @SerializedName("mob_code_bit_id")
    var mobCodeBitId: String = ""

    //代码位价格
    @SerializedName("mob_code_bit_price")
    var mobCodeBitPrice: Int = 0

    //代码位广告AppID
    @SerializedName("mob_code_bit_app_id")
    var mobCodeBitAppId: String = ""

    //代码位广告平台
    @SerializedName("mob_code_bit_platform")
    var mobCodeBitPlatform: String = ""

    //代码位媒体类型
    @SerializedName("mob_code_bit_media_type")
    var mobCodeBitMediaType: String = ""

    //异常错误码
    @SerializedName("mob_exception_code")
    var mobExceptionCode: Int = 0

    //异常内容
    @SerializedName("mob_exception_message")
    var mobExceptionMessage: String = ""

    /***
     * 插入请求失败广告数据
     * @param code 失败错误码
     * @param message 错误信息
     */
    fun insertPositionRequestFailed(code: Int, message: String) {
        // The response time is stamped here, just before reporting, so the reported log carries
        // it. Until one of the insert methods runs, it stays at -1.
        mobResponseTime = MobMediaReportHelper.loadCurrentDateTimeSecond()
        // The result is set explicitly even though 0 is the default, so a log that was earlier
        // marked as a success is reported as a failure.
        mobRequestResult = 0
        mobExceptionCode = code
        mobExceptionMessage = message
        // This object is passed itself, so the helper sees the fields that were just assigned.
        MobMediaReportHelper.reportPositionRequestEvent(this)
    }

    /***
     * 插入请求成功广告数据
     * @param mobCodeBitConfig 代码位配置数据
     */
    fun insertPositionRequestSuccess(mobCodeBitConfig: MobCodeBitConfig?) {
        mobResponseTime = MobMediaReportHelper.loadCurrentDateTimeSecond()
        mobRequestResult = 1
        // A null config still counts as a success (result 1), but every code-bit string becomes
        // empty and both price fields become 0. The response price and the code-bit price both
        // come from codeBitPrice.
        mobResponsePrice = mobCodeBitConfig?.codeBitPrice ?: 0
        mobCodeBitId = mobCodeBitConfig?.codeBitId ?: ""
        mobCodeBitAppId = mobCodeBitConfig?.codeBitAppId ?: ""
        mobCodeBitPlatform = mobCodeBitConfig?.codeBitPlatform ?: ""
        mobCodeBitMediaType = mobCodeBitConfig?.codeBitMediaType ?: ""
        mobCodeBitPrice = mobCodeBitConfig?.codeBitPrice ?: 0
        // Reporting comes last, after every code-bit field has been assigned.
        MobMediaReportHelper.reportPositionRequestEvent(this)
    }


    /***
     * 转换为格式数据Map
     * @param parameters HashMap<String, Any>
     */
    fun transformPositionLog(parameters: HashMap<String, Any>) {
        // The caller's map is changed in place, and keys that are already there are overwritten.
        // mobRequestContact is never written to the map.
        parameters["mob_request_id"] = mobRequestId
        parameters["mob_position_id"] = mobPositionId
        parameters["mob_tactics_id"] = mobTacticsId
        parameters["mob_request_time"] = mobRequestTime
        parameters["mob_request_price"] = mobRequestPrice
        parameters["mob_request_result"] = mobRequestResult
        parameters["mob_response_time"] = mobResponseTime
        parameters["mob_response_price"] = mobResponsePrice
        // Only a result of exactly 1 counts as success; any other value writes the exception
        // fields instead. For example, after insertPositionRequestFailed(500, "timeout") the map
        // gets mob_exception_code 500 and mob_exception_message "timeout", and no code-bit keys.
        // Keys from the other branch are not removed if the map already holds them.
        if(mobRequestResult == 1){
            parameters["mob_code_bit_id"] = mobCodeBitId
            parameters["mob_code_bit_price"] = mobCodeBitPrice
            parameters["mob_code_bit_app_id"] = mobCodeBitAppId
            parameters["mob_code_bit_platform"] = mobCodeBitPlatform
            parameters["mob_code_bit_media_type"] = mobCodeBitMediaType
        }else{
            parameters["mob_exception_code"] = mobExceptionCode
            parameters["mob_exception_message"] = mobExceptionMessage
        }
    }

    /**
     * The string includes every field, mobRequestContact among them, unlike the parameter map.
     */
    override fun toString(): String {
        return "MobPositionLog(mobRequestId='$mobRequestId', mobPositionId='$mobPositionId', mobTacticsId='$mobTacticsId', mobRequestTime=$mobRequestTime, mobRequestResult=$mobRequestResult, mobRequestContact='$mobRequestContact', mobRequestPrice=$mobRequestPrice, mobResponseTime=$mobResponseTime, mobResponsePrice=$mobResponsePrice, mobCodeBitId='$mobCodeBitId', mobCodeBitPrice=$mobCodeBitPrice, mobCodeBitAppId='$mobCodeBitAppId', mobCodeBitPlatform='$mobCodeBitPlatform', mobCodeBitMediaType='$mobCodeBitMediaType', mobExceptionCode=$mobExceptionCode, mobExceptionMessage='$mobExceptionMessage')"
    }
}
