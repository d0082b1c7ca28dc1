/*
 * Holds shared string constants, here the action name used for remind alarms.
 */
package com.dorrovik.money

object Constants {
    const val remindAlarmAction = "com.dorrovik.money.remind.alarm"
}
