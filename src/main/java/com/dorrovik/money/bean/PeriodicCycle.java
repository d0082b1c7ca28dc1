/*
 * Day, week, month and year repetition periods; allCycles returns them in that order.
 */
package com.dorrovik.money.bean;

public enum PeriodicCycle {
    EveryDay,
    EveryWeek,
    EveryMonth,
    EveryYear;

    public static final PeriodicCycle[] allCycles() {
        return new PeriodicCycle[]{EveryDay, EveryWeek, EveryMonth, EveryYear};
    }
}
