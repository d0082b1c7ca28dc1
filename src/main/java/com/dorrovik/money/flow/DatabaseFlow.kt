/*
 * Keeps the signed-in user and two category lists in one shared object and announces changes
 * through shared flows. initialize fills the lists, loads the user, then emits the user and a
 * ready signal. login and logout rewrite the stored user in a background task, update currentUser,
 * emit on userFlow, then call the callback.
 */
package com.dorrovik.money.flow

import com.dorrovik.money.bean.Category
import com.dorrovik.money.bean.Periodic
import com.dorrovik.money.bean.Record
import com.dorrovik.money.bean.User
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.helper.PreferencesHelper
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import app.util.ThreadUtil

object DatabaseFlow {

    var currentUser: User? = null

    private val userDao by lazy { MoneyDatabase.getInstance().userDao }

    var categories = mutableListOf<Category>()

    var presetCategories = mutableListOf<Category>()

    /**
     * Each flow replays its latest value to new collectors and drops the older one when full, so
     * tryEmit never fails.
     */
    val initializedFlow = MutableSharedFlow<Boolean>(1, 0, BufferOverflow.DROP_OLDEST)

    val userFlow = MutableSharedFlow<User?>(1, 0, BufferOverflow.DROP_OLDEST)

    val recordFlow = MutableSharedFlow<Record>(1, 0, BufferOverflow.DROP_OLDEST)

    val periodicFlow = MutableSharedFlow<Periodic>(1, 0, BufferOverflow.DROP_OLDEST)

    val amountFlow = MutableSharedFlow<Double?>(1, 0, BufferOverflow.DROP_OLDEST)

    fun initialize() {
        // A null helper result becomes an empty list, never null.
        categories = CommonHelper.getIncomeCategories()?.toMutableList() ?: mutableListOf()
        presetCategories = CommonHelper.getExpenseCategories()?.toMutableList() ?: mutableListOf()

        // The stored user is cleared once, the first time this runs; afterwards it is loaded
        val result =
            if (PreferencesHelper.getBoolean3("RemoveDatabaseUser", false)) userDao.query()
            else {
                userDao.deleteAll()
                PreferencesHelper.setBoolean("RemoveDatabaseUser", true)
                null
            }

        currentUser = result
        userFlow.tryEmit(result)
        initializedFlow.tryEmit(true)
    }

    fun login(loginUser: User, callback: (success: Boolean) -> Unit) {
        ThreadUtil.executeInBackground {
            userDao.deleteAll()

            // insert returning -1 means no row was added; currentUser and userFlow then keep their
            // old values although the table was already cleared.
            val success = userDao.insert(loginUser) != -1L
            if (success) {
                currentUser = loginUser
                userFlow.tryEmit(loginUser)
            }
            // Runs inside the background task whether or not the insert succeeded.
            callback(success)
        }
    }

    fun logout(callback: (() -> Unit)? = null) {
        ThreadUtil.executeInBackground {
            userDao.deleteAll()

            currentUser = null
            userFlow.tryEmit(null)
            callback?.invoke()
        }
    }
}
