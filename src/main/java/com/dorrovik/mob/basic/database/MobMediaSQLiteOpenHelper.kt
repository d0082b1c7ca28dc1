/*
 * Stores string entries in one SQLite table with the columns title, value, type and time, and maps
 * them to and from Information objects. Each insert and update stamps the row with the current
 * time in milliseconds. Callers add rows with insertInformation and change existing ones with
 * updateInformation; an update never creates a row. Every method catches exceptions itself and
 * returns false, null or 0 instead of throwing. The single-row reads and all writes are
 * synchronized on this helper, but the list and count reads are not.
 */
package com.dorrovik.mob.basic.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.dorrovik.mob.basic.database.bean.Information

// 数据库名称
private const val DATABASE_NAME = "CrazyMobMedia.db"
// 数据库版本
private const val DATABASE_VERSION = 2
// 数据库表名 - 信息表
private const val TABLE_INFORMATION = "Information"
/**
 * 数据库操作类
 */
class MobMediaSQLiteOpenHelper(context: Context):
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    // 数据库 - 信息表建表语句
    private val informationCreate = "create table if not exists $TABLE_INFORMATION" +
            "(title VARCHAR(200), value TXT, type VARCHAR(200), time LONG)"

    /**
     * 数据库创建时创建信息表
     */
    override fun onCreate(db: SQLiteDatabase?) {
        // The "if not exists" clause lets this statement run safely even when the table is already
        // there.
        db?.execSQL(informationCreate)
    }

    /**
     * 数据库升级时删除并重建信息表
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Any version change drops the table and every stored row, then recreates it with the same
        // schema.
        db?.execSQL("drop table $TABLE_INFORMATION")
        db?.execSQL(informationCreate)
    }

    /**
     * 更新信息表
     * @param title 名称
     * @param value 值
     * @return 是否更新成功
     */
    @Synchronized
    fun updateInformation(title: String, value: String): Boolean {
        var code = 0
        try {
            val contentValues: ContentValues = ContentValues()
            contentValues.put("value", value)
            contentValues.put("time", System.currentTimeMillis())
            // update returns the number of rows changed, so a title with no row gives 0 and false.
            // Every row with this title is changed, whatever its type.
            code = writableDatabase.update(TABLE_INFORMATION, contentValues,
                "title = ?", arrayOf(title))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // code stays 0 when an exception was caught, so a failure also reports false.
        return code != 0
    }

    /**
     * 更新信息表
     * @param title 名称
     * @param value 值
     * @param type 类型
     * @return 是否更新成功
     */
    @Synchronized
    fun updateInformation(title: String, value: String, type: String): Boolean {
        var code = 0
        try {
            val contentValues: ContentValues = ContentValues()
            contentValues.put("value", value)
            contentValues.put("time", System.currentTimeMillis())
            // Only rows whose title and type both match are changed. A row with the same title and
            // a different type is left alone.
            code = writableDatabase.update(TABLE_INFORMATION, contentValues,
                "title = ? and type = ?", arrayOf(title, type))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return code != 0
    }

    /**
     * 删除信息表
     * @param title 名称
     * @return 是否删除成功
     */
    @Synchronized
    fun deleteInformation(title: String): Boolean {
        var code = 0
        try {
            // This removes every row with this title, across all types.
            code = writableDatabase.delete(TABLE_INFORMATION,"title = ? ",
                arrayOf(title))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return code != 0
    }

    /**
     * 删除信息表
     * @param title 名称
     * @param type 类型
     * @return 是否删除成功
     */
    @Synchronized
    fun deleteInformation(title: String, type: String): Boolean {
        var code = 0
        try {
            code = writableDatabase.delete(TABLE_INFORMATION,"title = ? and type = ?",
                arrayOf(title, type))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return code != 0
    }

    /**
     * 插入信息表
     * @param title 名称
     * @param value 值
     * @param type 类型
     * @return 是否插入成功
     */
    @Synchronized
    fun insertInformation(title: String, value: String, type: String): Boolean {
        // The table has no unique constraint, so inserting the same title twice leaves two rows.
        var code = 0L
        try {
            val contentValues = ContentValues()
            contentValues.put("title", title)
            contentValues.put("value", value)
            contentValues.put("type", type)
            contentValues.put("time", System.currentTimeMillis())
            code = writableDatabase.insert(TABLE_INFORMATION,null, contentValues)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // insert returns the new row id, or -1 on failure. code also stays 0 when an exception is
        // caught, so that case still returns true.
        return -1L != code
    }

    /**
     * 加载信息表条目
     * @param title 名称
     * @return [Information] 信息表内容
     */
    @Synchronized
    fun loadInformation(title: String): Information? {
        var cursor: Cursor? = null
        try {
            // Passing null for the columns returns them in table order (title, value, type, time),
            // which is what the indices 0 to 3 below rely on.
            cursor = readableDatabase.query(TABLE_INFORMATION, null, "title = ?",
                arrayOf(title), null, null, null)
            // When several rows match, only the first one the cursor returns is used.
            if (cursor?.moveToFirst() == true) {
                val information = Information()
                information.title = cursor.getString(0)
                information.value = cursor.getString(1)
                information.type = cursor.getString(2)
                information.time = cursor.getLong(3)
                return information
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The finally block closes the cursor on every path, including the early return above.
            cursor?.close()
        }
        return null
    }

    /**
     * 加载信息表条目
     * @param title 名称
     * @param type 类型
     * @return [Information] 信息表内容
     */
    @Synchronized
    fun loadInformation(title: String, type: String): Information? {
        var cursor: Cursor? = null
        try {
            cursor = readableDatabase.query(TABLE_INFORMATION, null, "title = ? and type = ?",
                arrayOf(title, type), null, null, null)
            // With both title and type in the filter, duplicate titles under different types
            // resolve to one specific row.
            if (cursor?.moveToFirst() == true) {
                val information = Information()
                information.title = cursor.getString(0)
                information.value = cursor.getString(1)
                information.type = cursor.getString(2)
                information.time = cursor.getLong(3)
                return information
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * 加载信息表条目
     * @param type 类型
     * @return List<[Information]> 信息表内容
     */
    fun loadInformationList(type: String): java.util.ArrayList<Information>? {
        var cursor: Cursor? = null
        try {
            cursor = readableDatabase.query(TABLE_INFORMATION, null, "type = ?",
                arrayOf(type), null, null, null)
            // When no row matches or an error occurs, this returns null rather than an empty list.
            if (cursor?.moveToFirst() == true) {
                val informationList = java.util.ArrayList<Information>()
                do {
                    val information = Information()
                    information.title = cursor.getString(0)
                    information.value = cursor.getString(1)
                    information.type = cursor.getString(2)
                    information.time = cursor.getLong(3)
                    informationList.add(information)
                } while (cursor.moveToNext())
                return informationList
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * 加载信息表条目
     * @param type 类型
     * @return Int 信息表内容总行数
     */
    fun loadInformationCount(type: String): Int {
        var cursor: Cursor? = null
        try {
            cursor = readableDatabase.query(TABLE_INFORMATION, null, "type = ?",
                arrayOf(type), null, null, null)
            // Counting is done by stepping the cursor, so three matching rows give three passes
            // and a result of 3. No rows, or an error, gives 0.
            if (cursor?.moveToFirst() == true) {
                var count = 0
                do {
                    ++count
                } while (cursor.moveToNext())
                return count
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return 0
    }
}
