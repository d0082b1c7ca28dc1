/*
 * Global app settings: a mutable debug flag that starts as true, and the constant WX_APP_ID.
 */
package com.dorrovik.money

object Config {
    var debug = true

    const val WX_APP_ID = "WX_APP_ID_PLACEHOLDER"
}
