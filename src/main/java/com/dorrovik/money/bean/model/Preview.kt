/*
 * Immutable serializable summary for one year and month, where balance is passed in by the caller
 * rather than computed from income and expenses.
 */
package com.dorrovik.money.bean.model

import java.io.Serializable

class Preview(
        val year: String,
        val month: String,
        val income: Double,
        val expenses: Double,
        val balance: Double
) : Serializable
