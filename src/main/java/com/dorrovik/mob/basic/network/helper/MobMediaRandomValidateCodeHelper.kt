package com.dorrovik.mob.basic.network.helper

import kotlin.random.Random

/**
 * 请求参数随机校验码: one random letter or digit per request, carried at the head of the disturbed content
 */
object MobMediaRandomValidateCodeHelper {

    private const val VALIDATE_CODES = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"

    /**
     * 生成随机校验值
     */
    fun loadRandomCode(): Char = VALIDATE_CODES[Random.nextInt(VALIDATE_CODES.length)]

    /**
     * 混淆处理: the code leads the content, so the receiver reads it back before the content
     */
    fun loadDisturbString(content: String, code: Char): String = code + content
}
