package com.dorrovik.money

import com.dorrovik.basic.BaseApplication
import com.dorrovik.money.bean.Category
import com.dorrovik.money.bean.Record
import com.dorrovik.money.database.MoneyDatabase
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.time.LocalDateTime
import java.util.concurrent.CountDownLatch

/**
 * A bare BaseApplication for the migration test: MoneyApplication's start would open the current
 * database before the test can lay down a version-6 file.
 */
class DataTestApp : BaseApplication()

/** Room refuses queries on the main thread; the app runs them on Dispatchers.IO as well. */
fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

/**
 * Runs block while every Dispatchers.IO thread is held, as on a busy machine, so that work the app
 * sends there waits until block has returned; then lets that work run before going on.
 */
@OptIn(DelicateCoroutinesApi::class)
fun <T> ioBusy(block: () -> T): T {
    val threads = maxOf(64, Runtime.getRuntime().availableProcessors())
    val held = CountDownLatch(threads)
    val release = CountDownLatch(1)
    val jobs = List(threads) { GlobalScope.launch(Dispatchers.IO) { held.countDown(); release.await() } }
    held.await()
    try {
        return block()
    } finally {
        release.countDown()
        runBlocking { jobs.joinAll() }
        io {}
    }
}

/**
 * Runs block with MoneyDatabase.getInstance() building a new database in this test's data
 * directory, then puts the previous instance back (objects such as DatabaseFlow keep its DAOs).
 */
fun withFreshDatabase(block: () -> Unit) {
    val field = MoneyDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
    val previous = field.get(null)
    field.set(null, null)
    try {
        block()
    } finally {
        (field.get(null) as MoneyDatabase?)?.close()
        field.set(null, previous)
    }
}

/** A record of category's type with amount on that side, as the create page saves it. */
fun record(id: String, category: Category, amount: Double, time: LocalDateTime) = Record(
    id = id, type = category.type, category = category, createTime = time,
    income = if (category.type == "income") amount else 0.0,
    expenses = if (category.type == "expenses") amount else 0.0
)
