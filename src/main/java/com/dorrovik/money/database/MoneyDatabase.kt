/*
 * Defines the app's local Room database of five entity tables, each with a DAO, and hands out one
 * shared instance of it. getInstance builds the database lazily under a lock, and later calls
 * reuse that instance. When an older database file is opened, Room runs the migrations one after
 * another. Each migration moves the stored schema one version forward. Most of them rebuild a
 * table by creating an interim table, copying rows into it, dropping the old table and renaming
 * the interim one.
 */
package com.dorrovik.money.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dorrovik.basic.BaseApplication
import com.dorrovik.money.bean.Budget
import com.dorrovik.money.bean.Periodic
import com.dorrovik.money.bean.Record
import com.dorrovik.money.bean.Remind
import com.dorrovik.money.bean.User
import converter.DateConverter
import converter.DateConverter2
import converter.DateStringConverter
import app.dao.BudgetDao
import app.dao.PeriodicDao
import app.dao.RecordDao
import app.dao.RemindDao
import app.dao.UserDao

/**
 * @desc    : 本地数据库
 */
@Database(entities = [User::class, Record::class, Remind::class, Budget::class, Periodic::class],
    version = 7,
    exportSchema = true)
/**
 * Room uses these converters for entity fields it cannot store directly. Because they are
 * registered on the database, every entity and DAO can use them.
 */
@TypeConverters(*[DateConverter2::class, DateConverter::class, DateStringConverter::class])
abstract class MoneyDatabase : RoomDatabase() {

    //用户dao
    abstract val userDao: UserDao

    //账目dao
    abstract val recordDao: RecordDao

    //记账提醒
    abstract val remindDao: RemindDao

    //预算dao
    abstract val budgetDao: BudgetDao

    //周期性账目dao
    abstract val periodicDao: PeriodicDao

    /**
     * Holds the single database instance and the migration steps that the builder registers.
     */
    companion object {

        /**
         * Volatile makes an instance written inside the lock visible to threads that read it
         * during getInstance's unlocked first check.
         */
        @Volatile
        private var instance: MoneyDatabase? = null
        /**
         * Rebuilds Record by copying rows into a new table, because SQLite's ALTER TABLE cannot
         * redefine existing columns. The interim table must match the version 2 Record entity
         * exactly, or Room's schema check fails after the migration.
         */
        private val migration1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //删除不再使用的表
                database.execSQL("DROP TABLE IF EXISTS Account")
                // IF EXISTS lets the drop succeed even when the table was never created.
                database.execSQL("DROP TABLE IF EXISTS Information")

                //创建新的中间表
                database.execSQL("CREATE TABLE IF NOT EXISTS Record_Interim (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `income` REAL NOT NULL, `expenses` REAL NOT NULL, `remarks` TEXT, `address` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `createTime` TEXT, `user_uid` TEXT, `user_sex` INTEGER, `user_city` TEXT, `user_avatar` TEXT, `user_openId` TEXT, `user_unionId` TEXT, `user_nickName` TEXT, `user_country` TEXT, `user_province` TEXT, `user_language` TEXT, `user_anonymous` INTEGER, `category_id` TEXT, `category_icon` TEXT, `category_type` TEXT, `category_title` TEXT, PRIMARY KEY(`id`))")

                //将旧表记录插入到新的中间表
                database.execSQL("INSERT INTO Record_Interim(id, type, income, expenses, remarks, address, latitude, longitude, createTime, user_uid, user_sex, user_city, user_avatar, user_openId, user_unionId, user_nickName, user_country, user_province, user_language, user_anonymous, category_id, category_icon, category_type, category_title)" + " SELECT id, type, income, expenses, remarks, address, latitude, longitude, createTime, user_uid, user_sex, user_city, user_avatar, user_openId, user_unionId, user_nickName, user_country, user_province, user_language, user_anonymous, category_id, category_icon, category_type, category_title FROM Record")

                //删除旧表，并将新表重命名
                database.execSQL("DROP TABLE IF EXISTS Record")
                // The old Record must be dropped first, or the rename fails because the name is
                // still taken.
                database.execSQL("ALTER TABLE Record_Interim RENAME TO Record")
            }
        }
        private val migration2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Only adds the new Periodic table. IF NOT EXISTS leaves an existing table with
                // that name untouched.
                database.execSQL("CREATE TABLE IF NOT EXISTS Periodic (`id` TEXT NOT NULL," + " `cycle` TEXT, `startingDate` TEXT, `endingDate` TEXT, `type` TEXT NOT NULL," + " `amount` REAL NOT NULL, `remarks` TEXT, `address` TEXT," + " `latitude` REAL NOT NULL, `longitude` REAL NOT NULL," + " `executeDate` TEXT, `user_uid` TEXT, `user_sex` INTEGER," + " `user_city` TEXT, `user_avatar` TEXT, `user_openId` TEXT, `user_unionId` TEXT," + " `user_nickName` TEXT, `user_country` TEXT, `user_province` TEXT," + " `user_language` TEXT, `user_anonymous` INTEGER," + " `category_id` TEXT, `category_icon` TEXT," + " `category_type` TEXT, `category_title` TEXT, PRIMARY KEY(`id`))")
            }
        }
        private val migration3_4 = object : Migration(3, 4) {
            // Flattens the embedded user columns into a single userUid column. Only the columns
            // named in each copy survive, so the other user_ fields and category_id are not kept.
            override fun migrate(database: SupportSQLiteDatabase) {
                //表结构重构：删除Category表，其余表备份关键字段到中间表，删除旧表，再将中间表重命名
                database.execSQL("DROP TABLE IF EXISTS Category")

                //Record表重构
                database.execSQL("CREATE TABLE IF NOT EXISTS Record_Interim (`id` TEXT NOT NULL," + " `type` TEXT NOT NULL, `income` REAL NOT NULL," + " `expenses` REAL NOT NULL, `remarks` TEXT, `address` TEXT," + " `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `createTime` TEXT," + " `userUid` TEXT, `category_icon` TEXT," + " `category_type` TEXT, `category_title` TEXT, PRIMARY KEY(`id`))")
                // The INSERT and SELECT lists match by position, not by name. That is how the old
                // user_uid value lands in the new userUid column.
                database.execSQL("INSERT INTO Record_Interim(id, type, income, expenses, remarks, address, latitude, longitude, createTime, userUid, category_icon, category_type, category_title)" + " SELECT id, type, income, expenses, remarks, address, latitude, longitude, createTime, user_uid, category_icon, category_type, category_title FROM Record")
                database.execSQL("DROP TABLE IF EXISTS Record")
                database.execSQL("ALTER TABLE Record_Interim RENAME TO Record")

                //Budget表重构
                database.execSQL("CREATE TABLE IF NOT EXISTS Budget_Interim (`id` TEXT NOT NULL," + " `type` TEXT, `time` TEXT, `amount` REAL," + " `category_icon` TEXT," + " `category_type` TEXT, `category_title` TEXT, PRIMARY KEY(`id`))")
                // Any old Budget column not listed here is not copied to the new table.
                database.execSQL("INSERT INTO Budget_Interim(id, type, time, amount, category_icon, category_type, category_title) SELECT id, type, time, amount, category_icon, category_type, category_title FROM Budget")
                database.execSQL("DROP TABLE IF EXISTS Budget")
                database.execSQL("ALTER TABLE Budget_Interim RENAME TO Budget")

                //Periodic表重构
                database.execSQL("CREATE TABLE IF NOT EXISTS Periodic_Interim (`id` TEXT NOT NULL," + " `cycle` TEXT, `startingDate` TEXT, `endingDate` TEXT, `type` TEXT NOT NULL," + " `amount` REAL NOT NULL, `remarks` TEXT, `address` TEXT," + " `latitude` REAL NOT NULL, `longitude` REAL NOT NULL," + " `executeDate` TEXT, `userUid` TEXT," + " `category_icon` TEXT," + " `category_type` TEXT, `category_title` TEXT, PRIMARY KEY(`id`))")
                // As with Record, user_uid is copied into userUid by its position in the two
                // lists.
                database.execSQL("INSERT INTO Periodic_Interim(id, cycle, startingDate, endingDate, type, amount, remarks," + " address, latitude, longitude, executeDate, userUid," + " category_icon, category_type, category_title) SELECT" + " id, cycle, startingDate, endingDate, type, amount, remarks, address, latitude," + " longitude, executeDate, user_uid, category_icon, category_type, category_title FROM Periodic")
                database.execSQL("DROP TABLE IF EXISTS Periodic")
                // When this step finishes, Record, Budget and Periodic all store the user as
                // userUid, and their category columns are icon, type and title only.
                database.execSQL("ALTER TABLE Periodic_Interim RENAME TO Periodic")
            }
        }
        private val migration4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //Remind表重构
                database.execSQL("CREATE TABLE IF NOT EXISTS Remind_Interim (`id` TEXT NOT NULL, `createTime` TEXT, PRIMARY KEY(`id`))")
                // SQLite's TIME() keeps only the HH:MM:SS part of each createTime. Text it cannot
                // parse becomes NULL. The alias interimTime has no effect, because the value goes
                // into createTime by position.
                database.execSQL("INSERT INTO Remind_Interim(id, createTime)" + " SELECT id, TIME(createTime) as interimTime FROM Remind")
                database.execSQL("DROP TABLE IF EXISTS Remind")
                // Follows the same drop-then-rename order, so the name Remind is free before the
                // rename.
                database.execSQL("ALTER TABLE Remind_Interim RENAME TO Remind")
            }
        }
        private val migration5_6 = object : Migration(5, 6) {
            // Removes latitude and longitude from Record and Periodic simply by leaving them out
            // of the new tables and the copies.
            override fun migrate(database: SupportSQLiteDatabase) {
                //Record表重构
                database.execSQL("CREATE TABLE IF NOT EXISTS Record_Interim (`id` TEXT NOT NULL," + " `type` TEXT NOT NULL, `income` REAL NOT NULL," + " `expenses` REAL NOT NULL, `remarks` TEXT, `address` TEXT," + " `createTime` TEXT," + " `userUid` TEXT, `category_icon` TEXT," + " `category_type` TEXT, `category_title` TEXT, PRIMARY KEY(`id`))")
                database.execSQL("INSERT INTO Record_Interim(id, type, income, expenses, remarks, address, createTime, userUid, category_icon, category_type, category_title)" + " SELECT id, type, income, expenses, remarks, address, createTime, userUid, category_icon, category_type, category_title FROM Record")
                database.execSQL("DROP TABLE IF EXISTS Record")
                // The order matches the other rebuilds: create and fill the interim table, drop
                // the original, then rename.
                database.execSQL("ALTER TABLE Record_Interim RENAME TO Record")

                //Periodic表重构
                database.execSQL("CREATE TABLE IF NOT EXISTS Periodic_Interim (`id` TEXT NOT NULL," + " `cycle` TEXT, `startingDate` TEXT, `endingDate` TEXT, `type` TEXT NOT NULL," + " `amount` REAL NOT NULL, `remarks` TEXT, `address` TEXT," + " `executeDate` TEXT, `userUid` TEXT," + " `category_icon` TEXT," + " `category_type` TEXT, `category_title` TEXT, PRIMARY KEY(`id`))")
                database.execSQL("INSERT INTO Periodic_Interim(id, cycle, startingDate, endingDate, type, amount, remarks," + " address, executeDate, userUid," + " category_icon, category_type, category_title) SELECT" + " id, cycle, startingDate, endingDate, type, amount, remarks, address," + " executeDate, userUid, category_icon, category_type, category_title FROM Periodic")
                database.execSQL("DROP TABLE IF EXISTS Periodic")
                database.execSQL("ALTER TABLE Periodic_Interim RENAME TO Periodic")
            }
        }
        private val migration6_7 = object : Migration(6, 7) {
            // Drops User and creates it again empty instead of copying rows, so no user rows from
            // version 6 are carried forward.
            override fun migrate(database: SupportSQLiteDatabase) {
                //User表重构
                database.execSQL("DROP TABLE IF EXISTS User")
                // All eight columns are NOT NULL. Every insert into the new table must supply each
                // of them.
                database.execSQL("CREATE TABLE IF NOT EXISTS User (`uid` TEXT NOT NULL, `sex` INTEGER NOT NULL," + " `avatar` TEXT NOT NULL, `nickName` TEXT NOT NULL," + " `country` TEXT NOT NULL," + " `province` TEXT NOT NULL, `anonymous` INTEGER NOT NULL, `coinNumber` INTEGER NOT NULL, PRIMARY KEY(`uid`))")
            }
        }

        /**
         * JvmStatic lets Java callers use MoneyDatabase.getInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun getInstance(): MoneyDatabase {
            // This is double-checked locking. The unlocked check avoids locking once the instance
            // exists. The check inside synchronized stops a thread that waited on the lock from
            // building a second database.
            instance ?: synchronized(this) {
                instance ?: buildReferenceDb().also {
                    instance = it
                }
            }
            // The value of the expression above is discarded, and the field is read again here. By
            // this point it has been assigned on one of the two paths.
            return instance!!
        }

        /**
         * Called only from inside the lock in getInstance, so at most one builder runs per
         * process.
         */
        private fun buildReferenceDb(): MoneyDatabase {
            // Room chains the registered steps. For example, a version 4 file runs 4_5, then 5_6,
            // then 6_7. If no chain reaches version 7 from the stored version, the destructive
            // fallback drops and recreates all tables, and the stored rows are lost.
            return Room.databaseBuilder(BaseApplication.getInstance(), MoneyDatabase::class.java, "iMoney.db").fallbackToDestructiveMigration().addMigrations(migration1_2).addMigrations(migration2_3).addMigrations(migration3_4).addMigrations(migration4_5).addMigrations(migration5_6).addMigrations(migration6_7).build()
        }
    }
}
