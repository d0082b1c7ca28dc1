package com.dorrovik.money.bean

import java.io.Serializable

/**
 * 账单分类：图标名（drawable 资源名）、类型（"income"/"expenses"）与标题。
 * 来自 assets/categories.json，并以 category_ 前缀嵌入 Record、Budget、Periodic 表。
 */
data class Category(
    var icon: String = "",
    var type: String = "",
    var title: String = ""
) : Serializable
