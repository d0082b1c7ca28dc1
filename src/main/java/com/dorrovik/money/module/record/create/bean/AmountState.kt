/*
 * Pairs an optional type string with an amount that defaults to 0.0; both fields are mutable, and
 * the class is Serializable.
 */
package com.dorrovik.money.module.record.create.bean

import java.io.Serializable

data class AmountState(
    var type: String? = null,
    var amount: Double = 0.0
) : Serializable
