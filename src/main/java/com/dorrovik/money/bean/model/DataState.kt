/*
 * Data class carrying an optional prompt text and a boolean state, defaulting to null and false.
 */
package com.dorrovik.money.bean.model

import java.io.Serializable

data class  DataState(var prompt: String? = null, var state: Boolean = false ):Serializable
