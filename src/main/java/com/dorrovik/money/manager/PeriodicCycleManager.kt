/*
 * Turns stored Periodic rows into Record rows for each due cycle date. processAllPeriodics passes
 * every Periodic to processPeriodic, which either creates the first record on startingDate or
 * hands off to scheduleNext. scheduleNext computes the next cycle date and, while it is no later
 * than today or endingDate, calls createRecord. createRecord inserts the record, saves the date as
 * executeDate and calls scheduleNext again, so one pass catches up all missed cycles.
 */
package com.dorrovik.money.manager

import app.dao.PeriodicDao
import app.dao.RecordDao
import app.util.Logger
import com.dorrovik.money.bean.Periodic
import com.dorrovik.money.bean.PeriodicCycle
import com.dorrovik.money.bean.Record
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.helper.LocalDateHelper
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

object PeriodicCycleManager {

    val TAG = PeriodicCycleManager::class.java.simpleName

    /**
     * Set once, on first access of the object, and never refreshed, so every check made while the
     * process lives uses that same date.
     */
    val today = LocalDate.now(LocalDateHelper.getZoneOffset())

    val recordDao: RecordDao by lazy {
        MoneyDatabase.getInstance().recordDao
    }

    val periodicDao: PeriodicDao by lazy {
        MoneyDatabase.getInstance().periodicDao
    }

    /**
     * False when either date is null or when both dates are equal.
     */
    fun isBefore(firstDate: LocalDate?, secondDate: LocalDate?): Boolean {
        return (firstDate != null && secondDate != null && firstDate.isBefore(secondDate))
    }

    /**
     * 处理周期账单
     */
    fun processPeriodic(periodic: Periodic) {
        //当前周期账单执行时间为空
        if (periodic.executeDate == null) {
            //当前周期账单起始时间
            val startingDate = periodic.startingDate
            //如果起始时间不为空
            if (startingDate != null) {
                //如果当前时间小于周期账单起始时间
                if (isBefore(today, startingDate)) {
                    Logger.log(
                        TAG,
                        "周期账单执行时间为空，当前时间早于周期账单起始时间，暂不执行插入周期账单记录: $today : $startingDate"
                    )
                } else {
                    Logger.log(
                        TAG,
                        "周期账单执行时间为空，当前时间晚于周期账单起始时间，开始执行插入周期账单记录: $startingDate : $today"
                    )
                    // The first record is dated startingDate even when today is later, and the
                    // missed cycles are caught up from there; a null startingDate creates nothing.
                    createRecord(periodic, startingDate)
                }
            }
        } else {
            scheduleNext(periodic)
        }
    }

    fun scheduleNext(periodic: Periodic) {
        //当前周期账单执行时间
        val executeDate = periodic.executeDate
        if (executeDate != null) {
            //下一次周期账单时间
            var nextDate: LocalDate? = when (periodic.cycle) {
                PeriodicCycle.EveryDay -> {
                    executeDate.plusDays(1)
                }
                PeriodicCycle.EveryWeek -> {
                    executeDate.plusDays(7)
                }
                // plusMonths clamps to the month's last day: Jan 31 gives Feb 28 (or 29), and the
                // next step starts from that day, giving Mar 28.
                PeriodicCycle.EveryMonth -> {
                    executeDate.plusMonths(1)
                }
                PeriodicCycle.EveryYear -> {
                    executeDate.plusYears(1)
                }
                else -> {
                    // Any other cycle value creates nothing.
                    null
                }
            }
            //下一次周期账单时间不为空，并且晚于周期账单起始时间
            if (nextDate != null && isBefore(periodic.startingDate, nextDate)) {
                //周期账单执行时间不为空，下一次周期账单时间晚于周期账单起始时间
                Logger.log(
                    TAG,
                    "周期账单执行时间不为空，下一次周期账单时间晚于周期账单起始时间，检查结束时间: ${periodic.startingDate} : $nextDate"
                )
                //结束时间为空或今天小于结束时间，使用今天来计算, 反之直接结束时间计算
                val endDate: LocalDate? = if (periodic.endingDate == null || isBefore(today, periodic.endingDate))
                    // endDate is the earlier of today and endingDate. Example: weekly cycle,
                    // executeDate Jan 1, today Jan 20: Jan 8 and Jan 15 are created through the
                    // createRecord/scheduleNext recursion, and Jan 22 stops it.
                    today
                else
                    periodic.endingDate
                //如果下一次周期账单时间等于结束时间或早于结束时间，则执行插入关联账单
                if (nextDate.isEqual(endDate) || isBefore(nextDate, endDate)) {
                    Logger.log(
                        TAG,
                        "周期账单执行时间不为空，下一次周期账单时间早于周期账单结束时间，开始执行插入周期账单记录: $endDate : $nextDate"
                    )
                    createRecord(periodic, nextDate)
                } else {
                    Logger.log(
                        TAG,
                        "周期账单执行时间不为空，下一次周期账单时间晚于周期账单结束时间，暂不执行插入周期账单记录: $nextDate : $endDate"
                    )
                }
            } else {
                // Also reached when startingDate is null, since isBefore is then false.
                Logger.log(
                    TAG,
                    "周期账单执行时间不为空，下一次周期账单时间早于周期账单起始时间，检查结束时间: $nextDate : ${periodic.startingDate}"
                )
            }
        }
    }

    /**
     * 创建周期账单记录
     */
    fun createRecord(periodic: Periodic, localDate: LocalDate) {
        // A type other than income or expenses leaves the record's type and amount unset.
        val record = Record()
        record.id = CommonHelper.generateUuid()
        if (periodic.type == "income") {
            record.type = "income"
            record.income = periodic.amount
        } else if (periodic.type == "expenses") {
            record.type = "expenses"
            record.expenses = periodic.amount
        }
        record.address = periodic.address
        record.userUid = periodic.userUid
        record.category = periodic.category
        // Combines the cycle date with the current time of day.
        record.createTime =
            LocalDateTime.of(localDate, LocalTime.now(LocalDateHelper.getZoneOffset()))
        //插入周期账单记录
        if (recordDao.insert(record) == -1L) {
            // On -1L, executeDate is left unchanged and the catch-up chain stops.
            Logger.log(TAG, "创建周期性账单失败: $localDate : ${record.createTime}")
        } else {
            Logger.log(TAG, "创建周期性账单成功: $localDate : ${record.createTime}")
            //关联上一次周期账单执行时间
            periodic.executeDate = localDate
            //更新数据库
            periodicDao.update(periodic)
            //通知流
            DatabaseFlow.recordFlow.tryEmit(record)
            // Must follow the executeDate assignment, since scheduleNext reads executeDate to
            // compute the next date.
            scheduleNext(periodic)
        }
    }

    /**
     * 处理所有周期账单
     */
    public fun processAllPeriodics() {
        // Periodics are processed in list order, and each may insert several records.
        val list = periodicDao.getAll()
        if (!list.isNullOrEmpty()) {
            list.forEach {
                processPeriodic(it)
            }
        }
    }


}
