package com.dorrovik.money.module.periodic.create

import app.util.Logger
import com.dorrovik.money.flow.DatabaseFlow
import kotlinx.coroutines.flow.FlowCollector

// Sets up the screen once the database is ready, otherwise closes it.
class AuthResultCollector(private val activity: PeriodicCreateActivity) : FlowCollector<Boolean> {

    /**
     * True sets up the screen. False closes it without initializing.
     */
    override suspend fun emit(value: Boolean) {
        if(value) {
            Logger.debug(activity.tag, "User: ${DatabaseFlow.currentUser}")
            activity.initialize()
        } else
            activity.finish()
    }
}
