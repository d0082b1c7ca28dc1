/*
 * Stores Periodic records in the Periodic table of a Room database and reads them back. The
 * constructor builds three statement adapters (insert-or-replace, delete by id, and update by id).
 * Each adapter binds an entity's fields to positional SQL parameters. Along the way it turns the
 * cycle enum into its name, turns the three dates into strings through the shared DateConverter,
 * and flattens the optional Category into three category_ columns. Each write method runs one
 * adapter inside its own transaction. getById and getAll run a query and rebuild Periodic objects
 * from cursor columns using the reverse conversions, so the enum helpers and the converter must
 * agree in both directions.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import converter.DateConverter;

import com.dorrovik.money.bean.Category;
import com.dorrovik.money.bean.Periodic;
import com.dorrovik.money.bean.PeriodicCycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements PeriodicDao over the RoomDatabase given to the constructor. Each DAO method calls
 * assertNotSuspendingTransaction before touching the database, so these are blocking calls made
 * outside any suspending transaction.
 */
@SuppressWarnings("unchecked")
public final class PeriodicDaoImpl implements PeriodicDao {
    /**
     * Database the adapters are bound to and on which each method opens its transaction or query.
     */
    public final RoomDatabase database;

    /**
     * Writes a whole row with INSERT OR REPLACE, so inserting an entity whose id already exists
     * replaces the stored row instead of failing with a conflict.
     */
    public final EntityInsertionAdapter<Periodic> insertionAdapter;

    /**
     * Converter shared by all three adapters and both readers. Dates are stored as the strings it
     * produces, and reads pass that text back through stringToDate, so both directions must keep
     * the same format.
     */
    public final DateConverter dateConverter = new DateConverter();

    /**
     * Deletes by id alone; every other field of the entity passed in is ignored.
     */
    public final EntityDeletionOrUpdateAdapter<Periodic> deletionAdapter;

    /**
     * Rewrites all thirteen columns of the row whose id matches. The id is bound twice, once as a
     * SET value and once for the WHERE clause.
     */
    public final EntityDeletionOrUpdateAdapter<Periodic> updateAdapter;

    /**
     * Builds the three adapters against the given database. In each adapter, bind fills
     * placeholders by position, so the column order in createQuery and the parameter numbers in
     * bind must change together.
     */
    public PeriodicDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Periodic>(database) {
            @Override
            public String createQuery() {
                // Thirteen placeholders; their order here fixes the indexes 1 to 13 used in bind
                // below.
                return "INSERT OR REPLACE INTO `Periodic` (`id`,`cycle`,`startingDate`,`endingDate`,`type`,`amount`,`remarks`,`address`,`executeDate`,`userUid`,`category_icon`,`category_type`,`category_title`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Nullable strings become SQL NULL rather than being passed to bindString. Example: an
            // entity with id "a1", cycle EveryWeek and no category binds "a1" at 1, "EveryWeek" at
            // 2, and NULL at 11, 12 and 13.
            @Override
            public void bind(SupportSQLiteStatement stmt, Periodic entity) {
                if (entity.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getId());
                }
                if (entity.getCycle() == null) {
                    stmt.bindNull(2);
                } else {
                    // Stores the constant's name as text, so reading it back depends on
                    // __PeriodicCycle_stringToEnum recognising the same four names.
                    stmt.bindString(2, __PeriodicCycle_enumToString(entity.getCycle()));
                }
                final String _tmp;
                // The converter's result, not the date itself, is checked for null, so whenever
                // the converter returns null, startingDate is stored as NULL.
                _tmp = dateConverter.dateToString(entity.getStartingDate());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                final String _tmp_1;
                _tmp_1 = dateConverter.dateToString(entity.getEndingDate());
                if (_tmp_1 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp_1);
                }
                if (entity.getType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getType());
                }
                // amount is a primitive double and is always bound, with no NULL branch.
                stmt.bindDouble(6, entity.getAmount());
                if (entity.getRemarks() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getRemarks());
                }
                if (entity.getAddress() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.getAddress());
                }
                final String _tmp_2;
                _tmp_2 = dateConverter.dateToString(entity.getExecuteDate());
                if (_tmp_2 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_2);
                }
                if (entity.getUserUid() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.getUserUid());
                }
                // The category is flattened into three columns. When it is null all three are
                // bound NULL, which is the exact condition the readers use to leave the category
                // null again.
                final Category _tmpCategory = entity.getCategory();
                if (_tmpCategory != null) {
                    if (_tmpCategory.getIcon() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, _tmpCategory.getIcon());
                    }
                    if (_tmpCategory.getType() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, _tmpCategory.getType());
                    }
                    if (_tmpCategory.getTitle() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpCategory.getTitle());
                    }
                } else {
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Periodic>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Periodic` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Periodic entity) {
                // A null id binds NULL, and in SQL `id` = NULL is never true, so deleting an
                // entity without an id removes nothing and handle reports 0.
                if (entity.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getId());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Periodic>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `Periodic` SET `id` = ?,`cycle` = ?,`startingDate` = ?,`endingDate` = ?,`type` = ?,`amount` = ?,`remarks` = ?,`address` = ?,`executeDate` = ?,`userUid` = ?,`category_icon` = ?,`category_type` = ?,`category_title` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Periodic entity) {
                // Positions 1 to 13 mirror the insert adapter's bind, and position 14 repeats the
                // id for WHERE. Because SET and WHERE take the same current id, this statement
                // cannot move a row to a new id; it only rewrites the other columns.
                if (entity.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getId());
                }
                if (entity.getCycle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, __PeriodicCycle_enumToString(entity.getCycle()));
                }
                final String _tmp;
                _tmp = dateConverter.dateToString(entity.getStartingDate());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                final String _tmp_1;
                _tmp_1 = dateConverter.dateToString(entity.getEndingDate());
                if (_tmp_1 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp_1);
                }
                if (entity.getType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getType());
                }
                stmt.bindDouble(6, entity.getAmount());
                if (entity.getRemarks() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getRemarks());
                }
                if (entity.getAddress() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.getAddress());
                }
                final String _tmp_2;
                _tmp_2 = dateConverter.dateToString(entity.getExecuteDate());
                if (_tmp_2 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_2);
                }
                if (entity.getUserUid() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.getUserUid());
                }
                final Category _tmpCategory = entity.getCategory();
                if (_tmpCategory != null) {
                    if (_tmpCategory.getIcon() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, _tmpCategory.getIcon());
                    }
                    if (_tmpCategory.getType() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, _tmpCategory.getType());
                    }
                    if (_tmpCategory.getTitle() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpCategory.getTitle());
                    }
                } else {
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                }
                // Parameter of the WHERE clause
                if (entity.getId() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, entity.getId());
                }
            }
        };
    }

    /**
     * Runs the insert in its own transaction. setTransactionSuccessful is reached only after
     * insertAndReturnId returns, so if it throws, endTransaction in finally rolls back instead of
     * committing. Returns the row id SQLite reports for the written row.
     */
    @Override
    public long insert(Periodic periodic) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long _result = insertionAdapter.insertAndReturnId(periodic);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns how many rows the id-matched DELETE removed, 0 when no row has the entity's id. The
     * count is committed only when handle returns normally.
     */
    @Override
    public int delete(Periodic entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            int _total = 0;
            _total += deletionAdapter.handle(entity);
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Binds the id (or NULL) to a one-argument query, maps only the first row, and returns null
     * when no row matches. A null id matches nothing, so it also yields null.
     */
    @Override
    public Periodic getById(final String id) {
        final String _sql = "select * from Periodic where id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are looked up by name once, before any row is read;
            // getColumnIndexOrThrow fails at once if the table lacks a column the mapping needs.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCycle = CursorUtil.getColumnIndexOrThrow(_cursor, "cycle");
            final int _cursorIndexOfStartingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startingDate");
            final int _cursorIndexOfEndingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endingDate");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
            final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfExecuteDate = CursorUtil.getColumnIndexOrThrow(_cursor, "executeDate");
            final int _cursorIndexOfUserUid = CursorUtil.getColumnIndexOrThrow(_cursor, "userUid");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "category_icon");
            final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
            final Periodic _result;
            if (_cursor.moveToFirst()) {
                // Example: a row with category_icon "food" and NULL type and title still yields a
                // Category, with type and title left null.
                final Category _tmpCategory;
                // The embedded category is null only when all of its columns are null
                if (!(_cursor.isNull(_cursorIndexOfIcon) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfTitle))) {
                    _tmpCategory = new Category();
                    _tmpCategory.setIcon(_cursor.isNull(_cursorIndexOfIcon) ? null : _cursor.getString(_cursorIndexOfIcon));
                    _tmpCategory.setType(_cursor.isNull(_cursorIndexOfType_1) ? null : _cursor.getString(_cursorIndexOfType_1));
                    _tmpCategory.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
                } else {
                    _tmpCategory = null;
                }
                _result = new Periodic();
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final PeriodicCycle _tmpCycle;
                // The converter throws IllegalArgumentException for any text other than the four
                // known names; that exception aborts the whole read, though finally still closes
                // the cursor.
                _tmpCycle = __PeriodicCycle_stringToEnum(_cursor.getString(_cursorIndexOfCycle));
                _result.setCycle(_tmpCycle);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfStartingDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfStartingDate);
                }
                _result.setStartingDate(dateConverter.stringToDate(_tmp));
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfEndingDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfEndingDate);
                }
                _result.setEndingDate(dateConverter.stringToDate(_tmp_1));
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                _result.setType(_tmpType);
                final double _tmpAmount;
                _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                _result.setAmount(_tmpAmount);
                final String _tmpRemarks;
                if (_cursor.isNull(_cursorIndexOfRemarks)) {
                    _tmpRemarks = null;
                } else {
                    _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
                }
                _result.setRemarks(_tmpRemarks);
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                _result.setAddress(_tmpAddress);
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfExecuteDate)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfExecuteDate);
                }
                _result.setExecuteDate(dateConverter.stringToDate(_tmp_2));
                final String _tmpUserUid;
                if (_cursor.isNull(_cursorIndexOfUserUid)) {
                    _tmpUserUid = null;
                } else {
                    _tmpUserUid = _cursor.getString(_cursorIndexOfUserUid);
                }
                _result.setUserUid(_tmpUserUid);
                // The category is attached last, built earlier from the same row before the
                // Periodic was created.
                _result.setCategory(_tmpCategory);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the statement is returned to RoomSQLiteQuery's shared pool
            // even when mapping throws; skipping either would leak the cursor or the pooled
            // statement.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every row, ordered by the stored startingDate text descending. That order matches
     * date order only as far as the converter's string format sorts chronologically. An empty
     * table gives an empty list, not null.
     */
    @Override
    public List<Periodic> getAll() {
        final String _sql = "SELECT * FROM Periodic ORDER BY startingDate DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCycle = CursorUtil.getColumnIndexOrThrow(_cursor, "cycle");
            final int _cursorIndexOfStartingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startingDate");
            final int _cursorIndexOfEndingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endingDate");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
            final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfExecuteDate = CursorUtil.getColumnIndexOrThrow(_cursor, "executeDate");
            final int _cursorIndexOfUserUid = CursorUtil.getColumnIndexOrThrow(_cursor, "userUid");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "category_icon");
            final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
            // Sized from the cursor's row count so the list does not regrow while rows are added.
            final List<Periodic> _result = new ArrayList<Periodic>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Periodic _item;
                final Category _tmpCategory;
                // The embedded category is null only when all of its columns are null
                if (!(_cursor.isNull(_cursorIndexOfIcon) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfTitle))) {
                    _tmpCategory = new Category();
                    _tmpCategory.setIcon(_cursor.isNull(_cursorIndexOfIcon) ? null : _cursor.getString(_cursorIndexOfIcon));
                    _tmpCategory.setType(_cursor.isNull(_cursorIndexOfType_1) ? null : _cursor.getString(_cursorIndexOfType_1));
                    _tmpCategory.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
                } else {
                    _tmpCategory = null;
                }
                _item = new Periodic();
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final PeriodicCycle _tmpCycle;
                // Same strict conversion as in getById: an unknown cycle text in any single row
                // aborts the whole list.
                _tmpCycle = __PeriodicCycle_stringToEnum(_cursor.getString(_cursorIndexOfCycle));
                _item.setCycle(_tmpCycle);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfStartingDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfStartingDate);
                }
                _item.setStartingDate(dateConverter.stringToDate(_tmp));
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfEndingDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfEndingDate);
                }
                _item.setEndingDate(dateConverter.stringToDate(_tmp_1));
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                _item.setType(_tmpType);
                final double _tmpAmount;
                _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                _item.setAmount(_tmpAmount);
                final String _tmpRemarks;
                if (_cursor.isNull(_cursorIndexOfRemarks)) {
                    _tmpRemarks = null;
                } else {
                    _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
                }
                _item.setRemarks(_tmpRemarks);
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                _item.setAddress(_tmpAddress);
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfExecuteDate)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfExecuteDate);
                }
                _item.setExecuteDate(dateConverter.stringToDate(_tmp_2));
                final String _tmpUserUid;
                if (_cursor.isNull(_cursorIndexOfUserUid)) {
                    _tmpUserUid = null;
                } else {
                    _tmpUserUid = _cursor.getString(_cursorIndexOfUserUid);
                }
                _item.setUserUid(_tmpUserUid);
                _item.setCategory(_tmpCategory);
                // Each row gets a fresh Periodic and, when any category column is set, a fresh
                // Category, so list items share no objects.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the number of rows changed, 0 when no row has the entity's id. With OR ABORT, a
     * constraint violation throws, and the transaction then ends without being marked successful.
     */
    @Override
    public int update(Periodic entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            int _total = 0;
            _total += updateAdapter.handle(entity);
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Maps each cycle constant to text equal to its name and null to null. A constant with no case
     * here throws, so adding one to PeriodicCycle also needs a case here and in
     * __PeriodicCycle_stringToEnum, or writing it fails.
     */
    public final String __PeriodicCycle_enumToString(PeriodicCycle _value) {
        if (_value == null) {
            return null;
        }
        switch (_value) {
            case EveryDay:
            return "EveryDay";
            case EveryWeek:
            return "EveryWeek";
            case EveryMonth:
            return "EveryMonth";
            case EveryYear:
            return "EveryYear";
            default:
            throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
        }
    }

    /**
     * Inverse of __PeriodicCycle_enumToString, using exact, case-sensitive matching. For example,
     * "everyday" or "EveryDay " with a trailing space throws IllegalArgumentException rather than
     * returning null.
     */
    public final PeriodicCycle __PeriodicCycle_stringToEnum(String _value) {
        if (_value == null) {
            return null;
        }
        switch (_value) {
            case "EveryDay":
            return PeriodicCycle.EveryDay;
            case "EveryWeek":
            return PeriodicCycle.EveryWeek;
            case "EveryMonth":
            return PeriodicCycle.EveryMonth;
            case "EveryYear":
            return PeriodicCycle.EveryYear;
            default:
            throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
        }
    }

    /**
     * Always returns an empty, immutable list.
     */
    public static List<java.lang.Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
