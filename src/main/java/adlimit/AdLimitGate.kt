/*
 * Counts ad unlocks per day and stores the last ad display time through PreferencesHelper.
 * recordUnlock and recordAdShow write the values that isUnlockLimitReached and canShowAd read. A
 * new day needs no reset, because todayUnlocks treats any stored date other than today as zero.
 */
package adlimit

import com.dorrovik.money.helper.PreferencesHelper
import java.time.LocalDate

/**
 * 广告解锁限制：每天至多 MAX_DAILY_UNLOCKS 次广告解锁，超过后不再看广告；两次广告展示至少间隔 MIN_AD_INTERVAL 毫秒。
 * 次数、日期和上次展示时间保存在 MMKV。
 */
object AdLimitGate {
    const val MAX_DAILY_UNLOCKS = 10
    const val MIN_AD_INTERVAL = 30_000L

    private const val KEY_UNLOCK_DATE = "AdUnlockDate"
    private const val KEY_UNLOCK_COUNT = "AdUnlockCount"
    private const val KEY_AD_SHOW_TIME = "AdShowTime"

    fun isUnlockLimitReached(): Boolean = todayUnlocks() >= MAX_DAILY_UNLOCKS

    fun canShowAd(): Boolean =
        System.currentTimeMillis() - PreferencesHelper.getLong3(KEY_AD_SHOW_TIME) >= MIN_AD_INTERVAL

    fun recordUnlock() {
        // If the stored date is yesterday with count 10, the new count is 1, and the date moves to
        // today.
        val count = todayUnlocks() + 1
        PreferencesHelper.setDate(KEY_UNLOCK_DATE, LocalDate.now())
        PreferencesHelper.setInt(KEY_UNLOCK_COUNT, count)
    }

    fun recordAdShow() {
        PreferencesHelper.setLong(KEY_AD_SHOW_TIME, System.currentTimeMillis())
    }

    /**
     * 前一天的次数不算今天的。
     */
    private fun todayUnlocks(): Int {
        val today = LocalDate.now()
        return if (PreferencesHelper.getDate(KEY_UNLOCK_DATE, today.minusDays(1)) == today) PreferencesHelper.getInt3(KEY_UNLOCK_COUNT) else 0
    }
}
