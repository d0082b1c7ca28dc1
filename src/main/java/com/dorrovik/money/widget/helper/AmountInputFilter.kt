package com.dorrovik.money.widget.helper

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

/**
 * 限制输入位数
 * @property pattern Pattern
 * @property regex String
 * @constructor
 */
class AmountInputFilter() : InputFilter {
    /**
     * 最多6位整数，2位小数
     */
    private val regex = String.format("[0-9]{0,%d}+(\\.[0-9]{0,%d})?", 6, 2)
    /**
     * The whole text must match: at most 6 integer digits, then an optional '.' with at most 2
     * decimals. For example, 123456.78 passes, but 1234567 and 1.234 fail.
     */
    var pattern: Pattern = Pattern.compile(regex)

    /**
     * 核心是实现filter方法
     * @param source CharSequence
     * @param start Int
     * @param end Int
     * @param dest Spanned
     * @param dstart Int
     * @param dend Int
     * @return CharSequence?
     */
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {

        /*
         *   代码效果说明:
         *   1.即 当开头输入 “.”时候，自动转化为 "0."
         *   2、如果第一位输入0，自动转化为 "0."
         */
        if ("." == source && "" == dest.toString()) {
            return "0."
        }

        // A leading 0 becomes "0.", so the integer part never starts with 0 followed by more
        // digits.
        if("0"==source && "" == dest.toString()){
            return "0."
        }
        // 验证输入金额的规则
        val sourceText = dest.toString()
        val stringBuilder = StringBuilder(sourceText)
        if ("" == source) {
            //删除时
            stringBuilder.replace(dstart, dend, "");
        } else {
            stringBuilder.replace(dstart, dend, source.subSequence(start, end).toString());
        }
        val matcher = pattern.matcher(stringBuilder.toString())
        // Returning "" drops the typed text, and null keeps it.
        return if (!matcher.matches()) {
            ""
        } else {
            null
        }
    }
}
