/*
 * Tracks one request made for a code bit within a position request and turns it into report
 * parameters. It is built from the code bit config, the position config and the position request
 * id, and it takes a random request id and a request time when it is created. A success or failure
 * call stamps the response time and the result, then passes this log to MobMediaReportHelper. The
 * two transform methods copy the fields into a map that the caller supplies.
 */
package com.dorrovik.mob.basic.bean.log

import com.dorrovik.mob.basic.bean.MobCodeBitConfig
import com.dorrovik.mob.basic.bean.MobPositionConfig
import com.dorrovik.mob.basic.manager.report.MobMediaReportHelper

import java.io.Serializable
import java.util.UUID

class MobCodeBitLog constructor(
    val mobCodeBitConfig: MobCodeBitConfig,
    val mobPositionConfig: MobPositionConfig,
    positionRequestId: String
) : Serializable {

    /**
     * A new UUID for each log, written as mob_request_id to identify this single code bit request.
     */
    private var mobRequestId = UUID.randomUUID().toString()
    val mobPositionId: String
        get() = mobPositionConfig.positionId
    val mobTacticsId: String
        get() = mobPositionConfig.tacticsId
    private var mobRequestTime = MobMediaReportHelper.loadCurrentDateTimeSecond()
    private val mobRequestContact = positionRequestId
    /**
     * Set to 1 by insertCodeBitRequestSuccess and to 0 by insertCodeBitRequestFailed; it decides
     * which fields transformCodeBitLog writes.
     */
    private var mobRequestResult: Int = 0
    /**
     * Stays at -1 until a success or failure call records the response time.
     */
    private var mobResponseTime: Long = -1
    private var mobResponsePrice: Int = 0
    val mobCodeBitId: String
        get() = mobCodeBitConfig.codeBitId
    val mobCodeBitPrice: Int
        get() = mobCodeBitConfig.codeBitPrice
    private val mobCodeBitAppId: String
        get() = mobCodeBitConfig.codeBitAppId
    val mobCodeBitPlatform: String
        get() = mobCodeBitConfig.codeBitPlatform
    private val mobCodeBitMediaType: String
        get() = mobCodeBitConfig.codeBitMediaType

    private var mobExceptionCode: Int = 0
    private var mobExceptionMessage: String = ""

    /**
     * Replaces the request time taken at construction, for when the request goes out later than
     * the log was built.
     */
    fun insertCodeBitRequestTime() {
        mobRequestTime = MobMediaReportHelper.loadCurrentDateTimeSecond()
    }

    fun insertCodeBitRequestSuccess() {
        val currentDateTime = MobMediaReportHelper.loadCurrentDateTimeSecond()
        this.mobResponseTime = currentDateTime
        this.mobRequestResult = 1
        // The response price comes from the configured code bit price, not from anything in the
        // response.
        this.mobResponsePrice = mobCodeBitPrice
        MobMediaReportHelper.reportCodeBitRequestEvent(this)
    }

    fun insertCodeBitRequestFailed(code: Int, message: String?) {
        val currentDateTime = MobMediaReportHelper.loadCurrentDateTimeSecond()
        this.mobResponseTime = currentDateTime
        this.mobRequestResult = 0
        this.mobExceptionCode = code
        // A null message is stored as an empty string, so the map never receives a null value.
        this.mobExceptionMessage = message ?: ""
        MobMediaReportHelper.reportCodeBitRequestEvent(this)
    }

    /**
     * Always writes mob_response_price, which is 0 if no success was recorded, and never writes
     * the exception fields.
     */
    fun transformCodeBitActionLog(parameters: HashMap<String, Any>) {
        parameters.put("mob_request_id", mobRequestId)
        parameters.put("mob_position_id", mobPositionId)
        parameters.put("mob_tactics_id", mobTacticsId)
        parameters.put("mob_request_time", mobRequestTime)
        parameters.put("mob_request_result", mobRequestResult)
        parameters.put("mob_request_contact", mobRequestContact)
        parameters.put("mob_response_time", mobResponseTime)
        parameters.put("mob_code_bit_id", mobCodeBitId)
        parameters.put("mob_code_bit_price", mobCodeBitPrice)
        parameters.put("mob_code_bit_app_id", mobCodeBitAppId)
        parameters.put("mob_code_bit_platform", mobCodeBitPlatform)
        parameters.put("mob_code_bit_media_type", mobCodeBitMediaType)

        parameters.put("mob_response_price", mobResponsePrice)
    }

    fun transformCodeBitLog(parameters: HashMap<String, Any>) {
        parameters.put("mob_request_id", mobRequestId)
        parameters.put("mob_position_id", mobPositionId)
        parameters.put("mob_tactics_id", mobTacticsId)
        parameters.put("mob_request_time", mobRequestTime)
        parameters.put("mob_request_result", mobRequestResult)
        parameters.put("mob_request_contact", mobRequestContact)
        parameters.put("mob_response_time", mobResponseTime)
        parameters.put("mob_code_bit_id", mobCodeBitId)
        parameters.put("mob_code_bit_price", mobCodeBitPrice)
        parameters.put("mob_code_bit_app_id", mobCodeBitAppId)
        parameters.put("mob_code_bit_platform", mobCodeBitPlatform)
        parameters.put("mob_code_bit_media_type", mobCodeBitMediaType)

        // Example: after insertCodeBitRequestFailed(3, null), the map gets mob_exception_code 3
        // and an empty mob_exception_message, with no price. A later success switches the output
        // to the price only.
        if (mobRequestResult == 1) {
            parameters.put("mob_response_price", mobResponsePrice)
        } else {
            parameters.put("mob_exception_code", mobExceptionCode)
            parameters.put("mob_exception_message", mobExceptionMessage)
        }
    }
}
