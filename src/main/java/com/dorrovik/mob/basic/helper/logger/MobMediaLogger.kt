/*
 * Wraps android.util.Log so that each level writes only while MobMediaConstants.debugMode is true,
 * tagging every message with the prefix, a hyphen and the caller's target.
 */
package com.dorrovik.mob.basic.helper.logger

import android.util.Log
import com.dorrovik.mob.basic.constants.MobMediaConstants

internal object MobMediaLogger {
    private var defaultPrefix = "CrazyMobMedia"

    fun d(target: String, message: String) {
        if (MobMediaConstants.debugMode) {
            // For example, target "Player" gives the tag "CrazyMobMedia-Player"; the other levels
            // build the same tag.
            Log.d("$defaultPrefix-$target", message)
        }
    }

    fun e(target: String, message: String) {
        if (MobMediaConstants.debugMode) {
            Log.e("$defaultPrefix-$target", message)
        }
    }

    fun i(target: String, message: String) {
        if (MobMediaConstants.debugMode) {
            Log.i("$defaultPrefix-$target", message)
        }
    }

    fun v(target: String, message: String) {
        if (MobMediaConstants.debugMode) {
            Log.v("$defaultPrefix-$target", message)
        }
    }

    fun w(target: String, message: String) {
        if (MobMediaConstants.debugMode) {
            Log.w("$defaultPrefix-$target", message)
        }
    }
}
