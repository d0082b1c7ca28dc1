/*
 * Covers the database's start-up paths. The first test resets the preference flags and the
 * category cache so that MoneyApplication.onCreate behaves as on a first start. It checks that the
 * stored user is removed and the categories are seeded, then logs a user in and runs onCreate
 * again to confirm the login is kept. The second test runs on the bare DataTestApp: it writes a
 * version-6 file by hand with raw SQL, then has a fresh MoneyDatabase open it and reads the
 * migrated rows back through the DAOs.
 */
package com.dorrovik.money.database

import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.dorrovik.money.DataTestApp
import com.dorrovik.money.StandIns
import com.dorrovik.money.application.MoneyApplication
import com.dorrovik.money.bean.PeriodicCycle
import com.dorrovik.money.bean.User
import com.dorrovik.money.flow.DatabaseFlow
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.helper.PreferencesHelper
import com.dorrovik.money.io
import com.dorrovik.money.withFreshDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DatabaseStartTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandIns.start()
    }

    @Test
    fun firstStartClearsStoredUserAndSeedsCategoriesThenSecondStartKeepsLogin() {
        // A fresh install with a user stored by an older version: its first start
        val app = ApplicationProvider.getApplicationContext<MoneyApplication>()
        // Clearing both flags and the cached categories makes the next onCreate repeat its
        // first-start work, whatever earlier tests left behind.
        PreferencesHelper.setBoolean("RemoveDatabaseUser", false)
        PreferencesHelper.setBoolean("InitialDatabaseTable", false)
        CommonHelper.categories = null
        val userDao = MoneyDatabase.getInstance().userDao
        // A user already in the table stands for one stored by an older version, which the first
        // start must remove.
        io { userDao.insert(User().apply { uid = "OLD" }) }

        app.onCreate()
        assertNull(io { userDao.query() })
        assertNull(DatabaseFlow.currentUser)
        // initializedFlow replays exactly one value, true, once start-up has run.
        assertEquals(listOf(true), DatabaseFlow.initializedFlow.replayCache)
        assertTrue(PreferencesHelper.getBoolean3("InitialDatabaseTable"))
        // There are 42 categories in all: 14 income ones in categories and 28 in presetCategories,
        // with the restaurant expense first.
        assertEquals(42, CommonHelper.categories!!.size)
        assertEquals(14, DatabaseFlow.categories.size)
        assertEquals(28, DatabaseFlow.presetCategories.size)
        assertTrue(DatabaseFlow.categories.all { it.type == "income" && it.icon.startsWith("icon_income_") })
        assertEquals("icon_expenses_restaurant", DatabaseFlow.presetCategories.first().icon)

        val done = CountDownLatch(1)
        val user = User().apply { uid = "U1"; nickName = "小明" }
        // Login finishes through a callback, so the latch waits up to five seconds for it before
        // the test goes on.
        DatabaseFlow.login(user) { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))

        // The second start does not clear the logged-in user, and userFlow replays that user.
        app.onCreate()
        assertEquals(user, DatabaseFlow.currentUser)
        assertEquals(listOf<User?>(user), DatabaseFlow.userFlow.replayCache)
    }

    /**
     * On the plain test app: MoneyApplication's start may already hold the current version's
     * database open in this test's directory, where the old version's file has to be written.
     */
    @Test
    @Config(application = DataTestApp::class)
    fun version6DatabaseMigratesTo7WithItsRows() {
        // The file name must be the one MoneyDatabase opens. The databases directory may not exist
        // yet, so its parent is created first.
        val file = ApplicationProvider.getApplicationContext<DataTestApp>().getDatabasePath("iMoney.db").apply { parentFile!!.mkdirs() }
        // The tables follow the version-6 layout, which stores dates, times and the cycle as text.
        // The use block closes the file so the database can open it afterwards.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE Record (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `income` REAL NOT NULL, `expenses` REAL NOT NULL, `remarks` TEXT, `address` TEXT, `createTime` TEXT, `userUid` TEXT, `category_icon` TEXT, `category_type` TEXT, `category_title` TEXT, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE Periodic (`id` TEXT NOT NULL, `cycle` TEXT, `startingDate` TEXT, `endingDate` TEXT, `type` TEXT NOT NULL, `amount` REAL NOT NULL, `remarks` TEXT, `address` TEXT, `executeDate` TEXT, `userUid` TEXT, `category_icon` TEXT, `category_type` TEXT, `category_title` TEXT, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE Budget (`id` TEXT NOT NULL, `type` TEXT, `time` TEXT, `amount` REAL, `category_icon` TEXT, `category_type` TEXT, `category_title` TEXT, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE Remind (`id` TEXT NOT NULL, `createTime` TEXT, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE User (`uid` TEXT NOT NULL, `sex` INTEGER, `city` TEXT, `avatar` TEXT, `openId` TEXT, `unionId` TEXT, `nickName` TEXT, `country` TEXT, `province` TEXT, `language` TEXT, `anonymous` INTEGER, PRIMARY KEY(`uid`))")
            db.execSQL("INSERT INTO Record VALUES ('R1', 'expenses', 0, 25.5, '午饭', '', '2024-03-05 12:30:00', 'U1', 'icon_expenses_restaurant', 'expenses', '餐饮')")
            db.execSQL("INSERT INTO Periodic VALUES ('P1', 'EveryMonth', '2024-01-01', NULL, 'income', 8000, NULL, NULL, '2024-03-01', 'U1', 'icon_income_salary', 'income', '工资')")
            db.execSQL("INSERT INTO Budget VALUES ('B1', 'month', NULL, 3000, NULL, NULL, NULL)")
            db.execSQL("INSERT INTO Remind VALUES ('M1', '20:00:00')")
            db.execSQL("INSERT INTO User (uid, nickName) VALUES ('U1', 'old')")
            // A user_version of 6 is below the database's current version, so opening the file
            // runs the migration to 7.
            db.version = 6
        }

        // withFreshDatabase makes getInstance build a new instance over this file instead of
        // reusing one that is already open.
        withFreshDatabase {
            val database = MoneyDatabase.getInstance()
            val record = io { database.recordDao.getById("R1") }!!
            // Text columns come back as typed values: the date-time string as LocalDateTime, the
            // cycle name as the enum, and dates and times likewise.
            assertEquals(LocalDateTime.of(2024, 3, 5, 12, 30), record.createTime)
            assertEquals(25.5, record.expenses, 0.0)
            assertEquals("餐饮", record.category?.title)
            val periodic = io { database.periodicDao.getById("P1") }!!
            assertEquals(PeriodicCycle.EveryMonth, periodic.cycle)
            assertEquals(LocalDate.of(2024, 3, 1), periodic.executeDate)
            assertEquals("icon_income_salary", periodic.category?.icon)
            assertEquals(3000.0, io { database.budgetDao.getBudget("month") }!!.amount!!, 0.0)
            assertEquals(LocalTime.of(20, 0), io { database.remindDao.getAll() }.single().createTime)
            // Every other table keeps its row through the migration, but the User row does not
            // survive it.
            assertNull(io { database.userDao.query() })
        }
    }
}
