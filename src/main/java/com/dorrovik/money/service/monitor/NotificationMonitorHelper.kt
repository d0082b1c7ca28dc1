package com.dorrovik.money.service.monitor

/**
 * 通知解析辅助
 */
object NotificationMonitorHelper {
    // 短信签名: 【招商银行】, 【中国银行信用卡】
    private val bankSignRegex = Regex("【([^【】]*银行)[^【】]*】")

    /**
     * 从短信内容的签名中识别银行名称, 没有银行签名时返回null
     */
    fun extractBankName(content: String): String? =
        bankSignRegex.find(content)?.groupValues?.get(1)
}
