/*
 * Stores Remind records, each an id and a createTime, in the Remind table and reads them back. The
 * constructor builds three adapters: insert-or-replace, delete by id, and update by id. Each turns
 * createTime into a string through the shared DateStringConverter. insert, delete and update each
 * run one adapter inside its own transaction. getAll and getByCreateTime query the table and
 * rebuild Remind objects, converting the stored text back into a date.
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

import converter.DateStringConverter;

import com.dorrovik.money.bean.Remind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each DAO method checks that no suspending transaction is active and then blocks on the database.
 */
@SuppressWarnings("unchecked")
public final class RemindDaoImpl implements RemindDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<Remind> insertionAdapter;

    /**
     * Used in both directions: dateToString when binding createTime and stringToDate when reading
     * it. Stored text, ordering and lookups by createTime all depend on its string format.
     */
    public final DateStringConverter dateConverter = new DateStringConverter();

    public final EntityDeletionOrUpdateAdapter<Remind> deletionAdapter;

    public final EntityDeletionOrUpdateAdapter<Remind> updateAdapter;

    public RemindDaoImpl(final RoomDatabase database) {
        this.database = database;
        // INSERT OR REPLACE: inserting a Remind whose id already exists overwrites that row's
        // createTime instead of failing.
        this.insertionAdapter = new EntityInsertionAdapter<Remind>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Remind` (`id`,`createTime`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Remind entity) {
                if (entity.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getId());
                }
                final String _tmp;
                _tmp = dateConverter.dateToString(entity.getCreateTime());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
            }
        };
        // Matches on id only; a null id binds NULL, which no row equals, so nothing is deleted.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Remind>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Remind` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Remind entity) {
                if (entity.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getId());
                }
            }
        };
        // Binds the same current id at positions 1 and 3, so the row keeps its id and only
        // createTime changes; 0 rows change when the id is not stored.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Remind>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `Remind` SET `id` = ?,`createTime` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Remind entity) {
                if (entity.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getId());
                }
                final String _tmp;
                _tmp = dateConverter.dateToString(entity.getCreateTime());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                // Parameter of the WHERE clause
                if (entity.getId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getId());
                }
            }
        };
    }

    /**
     * setTransactionSuccessful follows insertAndReturnId, so a failed insert is rolled back by
     * endTransaction. Returns the row id SQLite reports.
     */
    @Override
    public long insert(Remind remind) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long _result = insertionAdapter.insertAndReturnId(remind);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the number of rows deleted; the transaction commits only when handle returns
     * normally.
     */
    @Override
    public int delete(Remind remind) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            int _total = 0;
            _total += deletionAdapter.handle(remind);
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns all rows ordered by the createTime text ascending, which follows time order only if
     * the converter's format sorts chronologically. Returns an empty list when the table is empty;
     * the cursor and pooled statement are released in finally.
     */
    @Override
    public List<Remind> getAll() {
        final String _sql = "SELECT * FROM Remind ORDER BY createTime ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final List<Remind> _result = new ArrayList<Remind>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Remind _item;
                _item = new Remind();
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfCreateTime);
                }
                _item.setCreateTime(dateConverter.stringToDate(_tmp));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Compares the raw argument with the stored text by exact equality, so callers must pass
     * createTime in the converter's stored format. An equal time written differently finds
     * nothing. Only the first matching row is mapped, null if none, and a null argument matches no
     * row under SQL =.
     */
    @Override
    public Remind getByCreateTime(final String createTime) {
        final String _sql = "SELECT * FROM Remind WHERE createTime = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (createTime == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, createTime);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final Remind _result;
            if (_cursor.moveToFirst()) {
                _result = new Remind();
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfCreateTime);
                }
                _result.setCreateTime(dateConverter.stringToDate(_tmp));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Always returns an empty, immutable list.
     */
    public static List<java.lang.Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
