/*
 * Stores Record rows and reads them back, either as full Record objects or as Collect summaries of
 * income and expenses over a createTime window. Writes go through an EntityInsertionAdapter that
 * flattens a Record and its embedded User, Account and Category into 31 prefixed columns. Reads
 * rebuild those objects from the same columns, and one shared LocalDateTimeConverter turns
 * createTime values into strings and back. Each read binds its arguments to a pooled
 * RoomSQLiteQuery, runs it through DBUtil.query, maps the rows, and closes the cursor and releases
 * the statement in a finally block. Queries that take orderBy pass a quoted column name through
 * orderColumn into the SQL text, because a bound value there would sort by a constant rather than
 * by a column.
 */
package com.dorrovik.money.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorrovik.money.bean.Account;
import com.dorrovik.money.bean.Category;
import com.dorrovik.money.bean.Collect;
import com.dorrovik.money.bean.Record;
import com.dorrovik.money.bean.User;
import com.dorrovik.money.database.LocalDateTimeConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one database handle and one insertion adapter built on it. Every query method is blocking
 * and returns fully built objects, so no cursor stays open after a method returns.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecordDao_Impl implements RecordDao {
  // All statements run against this database, and the constructor gives the same handle to the
  // insertion adapter, so inserts and queries share it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insertRecord call. Its SQL column list and
  // the bind indexes in bind() must stay in step with the column names the readers below look up.
  private final EntityInsertionAdapter<Record> __insertionAdapterOfRecord;

  // One converter serves both directions. formatDate turns the record and account createTime into
  // text when binding, and formatTimestamp parses that text back when reading. Whatever text
  // formatDate produces is what the BETWEEN filters and the DATE and strftime groupings below
  // compare and parse.
  private final LocalDateTimeConverter __localDateTimeConverter = new LocalDateTimeConverter();

  // Turns a column name into a quoted identifier for ORDER BY. A null name orders by NULL, which
  // leaves the rows in no particular order.
  private static String orderColumn(String orderBy) {
    // Backticks inside the name are doubled so the name cannot end the quoted identifier early.
    // For example, amount becomes `amount`, and a`b becomes `a``b`. The result is pasted into the
    // SQL text rather than bound, so it is the only part of those ORDER BY clauses that changes
    // from call to call.
    return orderBy == null ? "NULL" : "`" + orderBy.replace("`", "``") + "`";
  }

  // Builds the insertion adapter against the same database that the query methods use.
  public RecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecord = new EntityInsertionAdapter<Record>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint conflict fail the statement with an exception instead
        // of replacing or skipping the row. The 31 placeholders match the bind indexes used in
        // bind(), in order: 1 to 9 for the record's own fields, 10 to 20 for user_, 21 to 27 for
        // account_, and 28 to 31 for category_.
        return "INSERT OR ABORT INTO `Record` (`id`,`type`,`income`,`expenses`,`remarks`,`address`,`latitude`,`longitude`,`createTime`,`user_uid`,`user_sex`,`user_city`,`user_avatar`,`user_openId`,`user_unionId`,`user_nickName`,`user_country`,`user_province`,`user_language`,`user_anonymous`,`account_id`,`account_name`,`account_type`,`account_amount`,`account_remarks`,`account_createTime`,`account_liabilities`,`category_id`,`category_icon`,`category_type`,`category_title`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Record value) {
        // Each nullable String field follows the same pattern. A null reference is bound as SQL
        // NULL, and any other value is bound as a string at the same index.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        // income and expenses are primitives, so they are always bound and never NULL. A record
        // with zero income stores 0.0 here, which the SUMs below add as zero.
        stmt.bindDouble(3, value.getIncome());
        stmt.bindDouble(4, value.getExpenses());
        if (value.getRemarks() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRemarks());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress());
        }
        // Latitude and longitude are also primitive doubles, so every stored row has numeric
        // values in both columns.
        stmt.bindDouble(7, value.getLatitude());
        stmt.bindDouble(8, value.getLongitude());
        // createTime is stored as the converter's text. When formatDate returns null the column
        // becomes NULL, and that row never satisfies any createTime BETWEEN filter below, because
        // a comparison with NULL is never true.
        final String _tmp = __localDateTimeConverter.formatDate(value.getCreateTime());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        // A present User fills columns 10 to 20 and an absent one sets all of them to NULL. The
        // readers treat eleven NULL user_ columns as no User, so a null User is read back as null.
        final User _tmpUser = value.getUser();
        if (_tmpUser != null) {
          if (_tmpUser.getUid() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpUser.getUid());
          }
          // sex is a primitive and is always bound. Any non-null User therefore leaves user_sex
          // non-null and reads back as a User object, even when all of its string fields are null.
          stmt.bindLong(11, _tmpUser.getSex());
          if (_tmpUser.getCity() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpUser.getCity());
          }
          if (_tmpUser.getAvatar() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpUser.getAvatar());
          }
          if (_tmpUser.getOpenId() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpUser.getOpenId());
          }
          if (_tmpUser.getUnionId() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpUser.getUnionId());
          }
          if (_tmpUser.getNickName() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpUser.getNickName());
          }
          if (_tmpUser.getCountry() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpUser.getCountry());
          }
          if (_tmpUser.getProvince() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpUser.getProvince());
          }
          if (_tmpUser.getLanguage() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpUser.getLanguage());
          }
          // The boolean is stored as 1 or 0, and the readers turn any non-zero value back into
          // true.
          final int _tmp_1 = _tmpUser.getAnonymous() ? 1 : 0;
          stmt.bindLong(20, _tmp_1);
        } else {
          // All eleven user columns are set to NULL so that the readers see the all-null pattern
          // they map to a null User.
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
        }
        // Account uses columns 21 to 27 under the same present-or-all-NULL scheme as User.
        final Account _tmpAccount = value.getAccount();
        if (_tmpAccount != null) {
          if (_tmpAccount.getId() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpAccount.getId());
          }
          if (_tmpAccount.getName() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpAccount.getName());
          }
          // type, amount and liabilities are primitives. A present Account therefore always writes
          // non-null values in these columns and is never read back as null.
          stmt.bindLong(23, _tmpAccount.getType());
          stmt.bindDouble(24, _tmpAccount.getAmount());
          if (_tmpAccount.getRemarks() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpAccount.getRemarks());
          }
          // The account's createTime goes through the same formatDate call as the record's own
          // createTime at index 9.
          final String _tmp_2 = __localDateTimeConverter.formatDate(_tmpAccount.getCreateTime());
          if (_tmp_2 == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmp_2);
          }
          stmt.bindLong(27, _tmpAccount.getLiabilities());
        } else {
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
        }
        // Category has only String fields. A Category whose four fields are all null is written as
        // four NULLs, and the readers return it as a null Category rather than an empty one.
        final Category _tmpCategory = value.getCategory();
        if (_tmpCategory != null) {
          if (_tmpCategory.getId() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpCategory.getId());
          }
          if (_tmpCategory.getIcon() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpCategory.getIcon());
          }
          if (_tmpCategory.getType() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpCategory.getType());
          }
          if (_tmpCategory.getTitle() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpCategory.getTitle());
          }
        } else {
          // Columns 28 to 31 are set to NULL together, which is the pattern the readers map to a
          // null Category.
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
        }
      }
    };
  }

  // Runs the insert inside a transaction. setTransactionSuccessful is reached only when
  // insertAndReturnId returns, so an exception, such as an ABORT conflict, skips that call.
  // endTransaction in finally then rolls the insert back before the exception propagates. On
  // success the returned long is the rowid of the new row.
  @Override
  public long insertRecord(final Record record) {
    // Room's guard, which throws if this blocking call is made while a suspending transaction is
    // in progress on the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfRecord.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns one Collect per calendar day in the window. DATE(createTime) is both the group key and
  // the title, and income and expenses are summed per day. For example, expenses of 10 and 5 on
  // one day and 7 on the next give two Collects, with expenses 15 and 7. No ORDER BY is applied,
  // so the order of the days is left to SQLite. A window with no records gives an empty list.
  @Override
  public List<Collect> requestMonthCollects(String start, String end) {
    final String _sql = "SELECT DATE(createTime) as title, SUM(income) as income, SUM(expenses) as expenses From Record WHERE createTime BETWEEN ? AND ? GROUP BY DATE(createTime)";
    // The statement comes from Room's shared pool and is sized for two arguments. It must be
    // released in finally, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The bounds are compared as text with the stored createTime strings, and BETWEEN includes
    // both ends. A null bound makes BETWEEN evaluate to NULL, so no row matches and the list is
    // empty.
    if (start == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, start);
    }
    _argIndex = 2;
    if (end == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, end);
    }
    __db.assertNotSuspendingTransaction();
    // false returns the cursor as it is instead of copying it, and the null cancellation signal
    // means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by alias, before the loop. getColumnIndexOrThrow throws
      // if the SELECT no longer produces one of these aliases.
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "income");
      final int _cursorIndexOfExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "expenses");
      // getCount sizes the list up front to the number of grouped rows.
      final List<Collect> _result = new ArrayList<Collect>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Collect _item;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final double _tmpIncome;
        _tmpIncome = _cursor.getDouble(_cursorIndexOfIncome);
        final double _tmpExpenses;
        _tmpExpenses = _cursor.getDouble(_cursorIndexOfExpenses);
        _item = new Collect(_tmpTitle,_tmpIncome,_tmpExpenses);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool. Both steps run even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Uses the same per-day grouping as requestMonthCollects, limited to records whose type equals
  // the given value. A null type binds NULL, and type = NULL is never true, so the result is then
  // empty rather than unfiltered.
  @Override
  public List<Collect> requestDailyCollects(String type, String start, String end) {
    // The placeholders are in the order type, start, end, which matches bind indexes 1, 2 and 3
    // below.
    final String _sql = "SELECT DATE(createTime) as title, SUM(income) as income, SUM(expenses) as expenses From Record WHERE type = ? and createTime BETWEEN ? AND ? GROUP BY DATE(createTime)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (start == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, start);
    }
    _argIndex = 3;
    if (end == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, end);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "income");
      final int _cursorIndexOfExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "expenses");
      // Each row becomes one Collect holding the day string and that day's two sums for the chosen
      // type.
      final List<Collect> _result = new ArrayList<Collect>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Collect _item;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final double _tmpIncome;
        _tmpIncome = _cursor.getDouble(_cursorIndexOfIncome);
        final double _tmpExpenses;
        _tmpExpenses = _cursor.getDouble(_cursorIndexOfExpenses);
        _item = new Collect(_tmpTitle,_tmpIncome,_tmpExpenses);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one Collect per category_title within the type and time window, each holding that
  // category's sums. Records saved without a Category have a NULL category_title and are grouped
  // together under a null title. The ORDER BY has no DESC, so it sorts ascending. An orderBy that
  // names a result alias, such as expenses, sorts the groups by their summed value, so the
  // smallest total comes first.
  @Override
  public List<Collect> requestCategoryCollects(String type, String start, String end,
      String orderBy) {
    // The ORDER BY column is joined into the SQL text, so each distinct orderBy produces a
    // different statement string. The three ? values stay bound parameters.
    final String _sql = "SELECT category_title as title, SUM(income) as income, SUM(expenses) as expenses From Record WHERE type = ? and createTime BETWEEN ? AND ? GROUP BY category_title ORDER BY " + orderColumn(orderBy);
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (start == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, start);
    }
    _argIndex = 3;
    if (end == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, end);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "income");
      final int _cursorIndexOfExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "expenses");
      // The list holds one entry per category group, in the order chosen by the ORDER BY.
      final List<Collect> _result = new ArrayList<Collect>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Collect _item;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final double _tmpIncome;
        _tmpIncome = _cursor.getDouble(_cursorIndexOfIncome);
        final double _tmpExpenses;
        _tmpExpenses = _cursor.getDouble(_cursorIndexOfExpenses);
        _item = new Collect(_tmpTitle,_tmpIncome,_tmpExpenses);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns up to three full records of the given type in the window, highest orderBy value first.
  // With fewer than three matches the list is shorter, and with none it is empty. When values tie,
  // or when orderBy is null, SQLite decides which rows are returned.
  @Override
  public List<Record> requestRankRecords(String type, String start, String end, String orderBy) {
    // For example, with expenses of 40, 25, 25 and 10 and orderBy set to expenses, DESC LIMIT 3
    // returns 40 and both 25s. The 10 is dropped, and the order of the two 25s is left to SQLite.
    final String _sql = "SELECT * From Record WHERE type = ? and createTime BETWEEN ? AND ? ORDER BY " + orderColumn(orderBy) + " DESC LIMIT 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (start == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, start);
    }
    _argIndex = 3;
    if (end == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, end);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * returns every Record column, so all 31 names are looked up here. Renaming an
      // entity column makes these lookups throw at run time.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "income");
      final int _cursorIndexOfExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "expenses");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfUserUid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_uid");
      final int _cursorIndexOfUserSex = CursorUtil.getColumnIndexOrThrow(_cursor, "user_sex");
      final int _cursorIndexOfUserCity = CursorUtil.getColumnIndexOrThrow(_cursor, "user_city");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
      final int _cursorIndexOfUserOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_openId");
      final int _cursorIndexOfUserUnionId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_unionId");
      final int _cursorIndexOfUserNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_nickName");
      final int _cursorIndexOfUserCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "user_country");
      final int _cursorIndexOfUserProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "user_province");
      final int _cursorIndexOfUserLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "user_language");
      final int _cursorIndexOfUserAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "user_anonymous");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "account_name");
      final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "account_type");
      final int _cursorIndexOfAccountAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "account_amount");
      final int _cursorIndexOfAccountRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "account_remarks");
      final int _cursorIndexOfAccountCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "account_createTime");
      final int _cursorIndexOfAccountLiabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "account_liabilities");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfCategoryIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "category_icon");
      final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type");
      final int _cursorIndexOfCategoryTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
      final List<Record> _result = new ArrayList<Record>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Record _item;
        final User _tmpUser;
        // A User is built unless all eleven user_ columns are NULL. A single non-null column is
        // enough to create it, and the remaining NULL string columns become null fields.
        if (! (_cursor.isNull(_cursorIndexOfUserUid) && _cursor.isNull(_cursorIndexOfUserSex) && _cursor.isNull(_cursorIndexOfUserCity) && _cursor.isNull(_cursorIndexOfUserAvatar) && _cursor.isNull(_cursorIndexOfUserOpenId) && _cursor.isNull(_cursorIndexOfUserUnionId) && _cursor.isNull(_cursorIndexOfUserNickName) && _cursor.isNull(_cursorIndexOfUserCountry) && _cursor.isNull(_cursorIndexOfUserProvince) && _cursor.isNull(_cursorIndexOfUserLanguage) && _cursor.isNull(_cursorIndexOfUserAnonymous))) {
          _tmpUser = new User();
          _tmpUser.setUid(_cursor.getString(_cursorIndexOfUserUid));
          _tmpUser.setSex(_cursor.getInt(_cursorIndexOfUserSex));
          _tmpUser.setCity(_cursor.getString(_cursorIndexOfUserCity));
          _tmpUser.setAvatar(_cursor.getString(_cursorIndexOfUserAvatar));
          _tmpUser.setOpenId(_cursor.getString(_cursorIndexOfUserOpenId));
          _tmpUser.setUnionId(_cursor.getString(_cursorIndexOfUserUnionId));
          _tmpUser.setNickName(_cursor.getString(_cursorIndexOfUserNickName));
          _tmpUser.setCountry(_cursor.getString(_cursorIndexOfUserCountry));
          _tmpUser.setProvince(_cursor.getString(_cursorIndexOfUserProvince));
          _tmpUser.setLanguage(_cursor.getString(_cursorIndexOfUserLanguage));
          final int _tmp;
          // user_anonymous is read as an int, and any non-zero value means true, which matches the
          // 1 or 0 written by bind().
          _tmp = _cursor.getInt(_cursorIndexOfUserAnonymous);
          _tmpUser.setAnonymous(_tmp != 0);
        } else {
          _tmpUser = null;
        }
        final Account _tmpAccount;
        // Account uses the same all-NULL rule over its seven columns. Because bind() always writes
        // type, amount and liabilities for a present Account, only a row stored with a null
        // Account lands in the else branch.
        if (! (_cursor.isNull(_cursorIndexOfAccountId) && _cursor.isNull(_cursorIndexOfAccountName) && _cursor.isNull(_cursorIndexOfAccountType) && _cursor.isNull(_cursorIndexOfAccountAmount) && _cursor.isNull(_cursorIndexOfAccountRemarks) && _cursor.isNull(_cursorIndexOfAccountCreateTime) && _cursor.isNull(_cursorIndexOfAccountLiabilities))) {
          _tmpAccount = new Account();
          _tmpAccount.setId(_cursor.getString(_cursorIndexOfAccountId));
          _tmpAccount.setName(_cursor.getString(_cursorIndexOfAccountName));
          _tmpAccount.setType(_cursor.getInt(_cursorIndexOfAccountType));
          _tmpAccount.setAmount(_cursor.getDouble(_cursorIndexOfAccountAmount));
          _tmpAccount.setRemarks(_cursor.getString(_cursorIndexOfAccountRemarks));
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfAccountCreateTime);
          // The stored text goes back through formatTimestamp, which is the reverse of the
          // formatDate call used on insert.
          _tmpAccount.setCreateTime(__localDateTimeConverter.formatTimestamp(_tmp_1));
          _tmpAccount.setLiabilities(_cursor.getInt(_cursorIndexOfAccountLiabilities));
        } else {
          _tmpAccount = null;
        }
        final Category _tmpCategory;
        // Category uses the same rule over four columns. A Category stored with all four fields
        // null therefore comes back as null.
        if (! (_cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryIcon) && _cursor.isNull(_cursorIndexOfCategoryType) && _cursor.isNull(_cursorIndexOfCategoryTitle))) {
          _tmpCategory = new Category();
          _tmpCategory.setId(_cursor.getString(_cursorIndexOfCategoryId));
          _tmpCategory.setIcon(_cursor.getString(_cursorIndexOfCategoryIcon));
          _tmpCategory.setType(_cursor.getString(_cursorIndexOfCategoryType));
          _tmpCategory.setTitle(_cursor.getString(_cursorIndexOfCategoryTitle));
        } else {
          _tmpCategory = null;
        }
        // The Record is built last, so the embedded objects decided above can be attached to it at
        // the end.
        _item = new Record();
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setType(_cursor.getString(_cursorIndexOfType));
        final double _tmpIncome;
        _tmpIncome = _cursor.getDouble(_cursorIndexOfIncome);
        _item.setIncome(_tmpIncome);
        final double _tmpExpenses;
        _tmpExpenses = _cursor.getDouble(_cursorIndexOfExpenses);
        _item.setExpenses(_tmpExpenses);
        _item.setRemarks(_cursor.getString(_cursorIndexOfRemarks));
        _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        // The record's createTime is parsed by the same converter that wrote it. A NULL column
        // passes a null string into formatTimestamp.
        _item.setCreateTime(__localDateTimeConverter.formatTimestamp(_tmpCreateTime));
        _item.setUser(_tmpUser);
        _item.setAccount(_tmpAccount);
        _item.setCategory(_tmpCategory);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // A single-row version of requestRankRecords. LIMIT 1 takes the top row by orderBy, and the
  // method returns null when no record of that type falls in the window.
  @Override
  public Record requestMaximumRecord(String type, String start, String end, String orderBy) {
    // Uses the same filter and descending order as requestRankRecords, but only the first row is
    // kept. With orderBy set to income and incomes of 80 and 120, the record with 120 is returned.
    final String _sql = "SELECT * From Record WHERE type = ? and createTime BETWEEN ? AND ? ORDER BY " + orderColumn(orderBy) + " DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (start == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, start);
    }
    _argIndex = 3;
    if (end == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, end);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "income");
      final int _cursorIndexOfExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "expenses");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfUserUid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_uid");
      final int _cursorIndexOfUserSex = CursorUtil.getColumnIndexOrThrow(_cursor, "user_sex");
      final int _cursorIndexOfUserCity = CursorUtil.getColumnIndexOrThrow(_cursor, "user_city");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
      final int _cursorIndexOfUserOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_openId");
      final int _cursorIndexOfUserUnionId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_unionId");
      final int _cursorIndexOfUserNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_nickName");
      final int _cursorIndexOfUserCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "user_country");
      final int _cursorIndexOfUserProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "user_province");
      final int _cursorIndexOfUserLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "user_language");
      final int _cursorIndexOfUserAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "user_anonymous");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "account_name");
      final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "account_type");
      final int _cursorIndexOfAccountAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "account_amount");
      final int _cursorIndexOfAccountRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "account_remarks");
      final int _cursorIndexOfAccountCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "account_createTime");
      final int _cursorIndexOfAccountLiabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "account_liabilities");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfCategoryIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "category_icon");
      final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type");
      final int _cursorIndexOfCategoryTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
      final Record _result;
      // moveToFirst is false only for an empty result, which gives the null return. Otherwise only
      // the first row is mapped, using the same embedded-object rules as requestRankRecords.
      if(_cursor.moveToFirst()) {
        final User _tmpUser;
        // A User is built when at least one of its eleven columns is non-null, the same rule as in
        // the list readers.
        if (! (_cursor.isNull(_cursorIndexOfUserUid) && _cursor.isNull(_cursorIndexOfUserSex) && _cursor.isNull(_cursorIndexOfUserCity) && _cursor.isNull(_cursorIndexOfUserAvatar) && _cursor.isNull(_cursorIndexOfUserOpenId) && _cursor.isNull(_cursorIndexOfUserUnionId) && _cursor.isNull(_cursorIndexOfUserNickName) && _cursor.isNull(_cursorIndexOfUserCountry) && _cursor.isNull(_cursorIndexOfUserProvince) && _cursor.isNull(_cursorIndexOfUserLanguage) && _cursor.isNull(_cursorIndexOfUserAnonymous))) {
          _tmpUser = new User();
          _tmpUser.setUid(_cursor.getString(_cursorIndexOfUserUid));
          _tmpUser.setSex(_cursor.getInt(_cursorIndexOfUserSex));
          _tmpUser.setCity(_cursor.getString(_cursorIndexOfUserCity));
          _tmpUser.setAvatar(_cursor.getString(_cursorIndexOfUserAvatar));
          _tmpUser.setOpenId(_cursor.getString(_cursorIndexOfUserOpenId));
          _tmpUser.setUnionId(_cursor.getString(_cursorIndexOfUserUnionId));
          _tmpUser.setNickName(_cursor.getString(_cursorIndexOfUserNickName));
          _tmpUser.setCountry(_cursor.getString(_cursorIndexOfUserCountry));
          _tmpUser.setProvince(_cursor.getString(_cursorIndexOfUserProvince));
          _tmpUser.setLanguage(_cursor.getString(_cursorIndexOfUserLanguage));
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfUserAnonymous);
          _tmpUser.setAnonymous(_tmp != 0);
        } else {
          _tmpUser = null;
        }
        final Account _tmpAccount;
        // Account is rebuilt only when at least one of its seven columns holds a value.
        if (! (_cursor.isNull(_cursorIndexOfAccountId) && _cursor.isNull(_cursorIndexOfAccountName) && _cursor.isNull(_cursorIndexOfAccountType) && _cursor.isNull(_cursorIndexOfAccountAmount) && _cursor.isNull(_cursorIndexOfAccountRemarks) && _cursor.isNull(_cursorIndexOfAccountCreateTime) && _cursor.isNull(_cursorIndexOfAccountLiabilities))) {
          _tmpAccount = new Account();
          _tmpAccount.setId(_cursor.getString(_cursorIndexOfAccountId));
          _tmpAccount.setName(_cursor.getString(_cursorIndexOfAccountName));
          _tmpAccount.setType(_cursor.getInt(_cursorIndexOfAccountType));
          _tmpAccount.setAmount(_cursor.getDouble(_cursorIndexOfAccountAmount));
          _tmpAccount.setRemarks(_cursor.getString(_cursorIndexOfAccountRemarks));
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfAccountCreateTime);
          _tmpAccount.setCreateTime(__localDateTimeConverter.formatTimestamp(_tmp_1));
          _tmpAccount.setLiabilities(_cursor.getInt(_cursorIndexOfAccountLiabilities));
        } else {
          _tmpAccount = null;
        }
        final Category _tmpCategory;
        // Category is rebuilt only when at least one of its four columns holds a value.
        if (! (_cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryIcon) && _cursor.isNull(_cursorIndexOfCategoryType) && _cursor.isNull(_cursorIndexOfCategoryTitle))) {
          _tmpCategory = new Category();
          _tmpCategory.setId(_cursor.getString(_cursorIndexOfCategoryId));
          _tmpCategory.setIcon(_cursor.getString(_cursorIndexOfCategoryIcon));
          _tmpCategory.setType(_cursor.getString(_cursorIndexOfCategoryType));
          _tmpCategory.setTitle(_cursor.getString(_cursorIndexOfCategoryTitle));
        } else {
          _tmpCategory = null;
        }
        _result = new Record();
        _result.setId(_cursor.getString(_cursorIndexOfId));
        _result.setType(_cursor.getString(_cursorIndexOfType));
        final double _tmpIncome;
        _tmpIncome = _cursor.getDouble(_cursorIndexOfIncome);
        _result.setIncome(_tmpIncome);
        final double _tmpExpenses;
        _tmpExpenses = _cursor.getDouble(_cursorIndexOfExpenses);
        _result.setExpenses(_tmpExpenses);
        _result.setRemarks(_cursor.getString(_cursorIndexOfRemarks));
        _result.setAddress(_cursor.getString(_cursorIndexOfAddress));
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        // createTime comes back through formatTimestamp, the reverse of the formatDate call in
        // bind().
        _result.setCreateTime(__localDateTimeConverter.formatTimestamp(_tmpCreateTime));
        _result.setUser(_tmpUser);
        _result.setAccount(_tmpAccount);
        _result.setCategory(_tmpCategory);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Totals income and expenses over the whole window into one Collect, titled with
  // strftime('%Y-%m') of createTime. The query aggregates without GROUP BY, so SQLite returns
  // exactly one row even when nothing matches, and in that case the title and both sums are NULL.
  // The title is taken from one matched row, so when the window spans several months it shows only
  // one row's month.
  @Override
  public Collect requestCollect(String earlyTime, String currentTime) {
    // For example, if createTime text reads like 2021-03-05 10:00:00 and the window holds income
    // 100 on the 5th and expenses 30 on the 20th, the result is one Collect with title 2021-03,
    // income 100 and expenses 30.
    final String _sql = "select strftime('%Y-%m', createTime) as title, sum(income) as income, sum(expenses) as expenses from Record where createTime between ? and ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (earlyTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, earlyTime);
    }
    _argIndex = 2;
    if (currentTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, currentTime);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "income");
      final int _cursorIndexOfExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "expenses");
      final Collect _result;
      if(_cursor.moveToFirst()) {
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final double _tmpIncome;
        _tmpIncome = _cursor.getDouble(_cursorIndexOfIncome);
        final double _tmpExpenses;
        _tmpExpenses = _cursor.getDouble(_cursorIndexOfExpenses);
        // The two sums and the month title from the single aggregate row make up the returned
        // Collect.
        _result = new Collect(_tmpTitle,_tmpIncome,_tmpExpenses);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Sums one category's income and expenses in the window, titled with its category_title. The
  // aggregate has no GROUP BY, so SQLite always returns one row, with NULL title and sums when no
  // record matches. Matching is by category_id, so records stored without a Category are never
  // counted here.
  @Override
  public Collect requestCategoryCollect(String earlyTime, String currentTime, String categoryId) {
    final String _sql = "SELECT category_title as title, sum(income) as income, sum(expenses) as expenses from Record where category_id = ? and createTime between ? and ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // categoryId is the last Java parameter but binds to the first placeholder, because
    // category_id = ? comes first in the SQL. The two times then fill placeholders 2 and 3.
    int _argIndex = 1;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    _argIndex = 2;
    if (earlyTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, earlyTime);
    }
    _argIndex = 3;
    if (currentTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, currentTime);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "income");
      final int _cursorIndexOfExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "expenses");
      final Collect _result;
      if(_cursor.moveToFirst()) {
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final double _tmpIncome;
        _tmpIncome = _cursor.getDouble(_cursorIndexOfIncome);
        final double _tmpExpenses;
        _tmpExpenses = _cursor.getDouble(_cursorIndexOfExpenses);
        _result = new Collect(_tmpTitle,_tmpIncome,_tmpExpenses);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The monthly version of requestCollect. GROUP BY title groups on the strftime('%Y-%m') alias,
  // giving one Collect per month in the window. For example, records in March and April give two
  // Collects, titled with each month and holding that month's sums. No ORDER BY is applied, so the
  // order of the months is left to SQLite.
  @Override
  public List<Collect> requestCollects(String earlyTime, String currentTime) {
    // Grouping on the alias rather than on createTime merges all records of a month into one row,
    // whatever their day or time.
    final String _sql = "select strftime('%Y-%m', createTime) as title, sum(income) as income, sum(expenses) as expenses from Record where createTime between ? and ? GROUP BY title";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (earlyTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, earlyTime);
    }
    _argIndex = 2;
    if (currentTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, currentTime);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "income");
      final int _cursorIndexOfExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "expenses");
      // The list has one entry per month group, and it is empty when the window holds no records.
      final List<Collect> _result = new ArrayList<Collect>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Collect _item;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final double _tmpIncome;
        _tmpIncome = _cursor.getDouble(_cursorIndexOfIncome);
        final double _tmpExpenses;
        _tmpExpenses = _cursor.getDouble(_cursorIndexOfExpenses);
        _item = new Collect(_tmpTitle,_tmpIncome,_tmpExpenses);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Gives the same per-category sums as requestCategoryCollects, but with no ORDER BY, so the row
  // order is left to SQLite. It overloads the two-argument requestCollects, so the argument count
  // decides whether the grouping is by month or by category.
  @Override
  public List<Collect> requestCollects(String type, String start, String end) {
    // type = ? with a null type matches nothing, so a null type gives an empty list, the same as
    // in requestDailyCollects.
    final String _sql = "SELECT category_title as title, SUM(income) as income, SUM(expenses) as expenses From Record WHERE type = ? and createTime BETWEEN ? AND ? GROUP BY category_title";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (start == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, start);
    }
    _argIndex = 3;
    if (end == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, end);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "income");
      final int _cursorIndexOfExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "expenses");
      // One Collect per category_title group, including one with a null title for records stored
      // without a Category.
      final List<Collect> _result = new ArrayList<Collect>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Collect _item;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final double _tmpIncome;
        _tmpIncome = _cursor.getDouble(_cursorIndexOfIncome);
        final double _tmpExpenses;
        _tmpExpenses = _cursor.getDouble(_cursorIndexOfExpenses);
        _item = new Collect(_tmpTitle,_tmpIncome,_tmpExpenses);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every record in the window, of any type, newest first. ORDER BY createTime DESC sorts
  // the stored text, so newest-first holds as long as formatDate writes times in a form that sorts
  // lexically.
  @Override
  public List<Record> requestRecords(String earlyTime, String currentTime) {
    // There is no LIMIT, so the list holds every matching row. A long window can therefore return
    // a large list, all mapped into memory before returning.
    final String _sql = "SELECT * FROM Record WHERE createTime BETWEEN ? AND ? ORDER BY createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (earlyTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, earlyTime);
    }
    _argIndex = 2;
    if (currentTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, currentTime);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "income");
      final int _cursorIndexOfExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "expenses");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfUserUid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_uid");
      final int _cursorIndexOfUserSex = CursorUtil.getColumnIndexOrThrow(_cursor, "user_sex");
      final int _cursorIndexOfUserCity = CursorUtil.getColumnIndexOrThrow(_cursor, "user_city");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
      final int _cursorIndexOfUserOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_openId");
      final int _cursorIndexOfUserUnionId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_unionId");
      final int _cursorIndexOfUserNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_nickName");
      final int _cursorIndexOfUserCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "user_country");
      final int _cursorIndexOfUserProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "user_province");
      final int _cursorIndexOfUserLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "user_language");
      final int _cursorIndexOfUserAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "user_anonymous");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "account_name");
      final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "account_type");
      final int _cursorIndexOfAccountAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "account_amount");
      final int _cursorIndexOfAccountRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "account_remarks");
      final int _cursorIndexOfAccountCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "account_createTime");
      final int _cursorIndexOfAccountLiabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "account_liabilities");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfCategoryIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "category_icon");
      final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type");
      final int _cursorIndexOfCategoryTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
      // The list is sized to the full row count, which getCount works out before the loop starts.
      final List<Record> _result = new ArrayList<Record>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Record _item;
        final User _tmpUser;
        // The same all-NULL test as in requestRankRecords decides whether each row gets a User.
        if (! (_cursor.isNull(_cursorIndexOfUserUid) && _cursor.isNull(_cursorIndexOfUserSex) && _cursor.isNull(_cursorIndexOfUserCity) && _cursor.isNull(_cursorIndexOfUserAvatar) && _cursor.isNull(_cursorIndexOfUserOpenId) && _cursor.isNull(_cursorIndexOfUserUnionId) && _cursor.isNull(_cursorIndexOfUserNickName) && _cursor.isNull(_cursorIndexOfUserCountry) && _cursor.isNull(_cursorIndexOfUserProvince) && _cursor.isNull(_cursorIndexOfUserLanguage) && _cursor.isNull(_cursorIndexOfUserAnonymous))) {
          _tmpUser = new User();
          _tmpUser.setUid(_cursor.getString(_cursorIndexOfUserUid));
          _tmpUser.setSex(_cursor.getInt(_cursorIndexOfUserSex));
          _tmpUser.setCity(_cursor.getString(_cursorIndexOfUserCity));
          _tmpUser.setAvatar(_cursor.getString(_cursorIndexOfUserAvatar));
          _tmpUser.setOpenId(_cursor.getString(_cursorIndexOfUserOpenId));
          _tmpUser.setUnionId(_cursor.getString(_cursorIndexOfUserUnionId));
          _tmpUser.setNickName(_cursor.getString(_cursorIndexOfUserNickName));
          _tmpUser.setCountry(_cursor.getString(_cursorIndexOfUserCountry));
          _tmpUser.setProvince(_cursor.getString(_cursorIndexOfUserProvince));
          _tmpUser.setLanguage(_cursor.getString(_cursorIndexOfUserLanguage));
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfUserAnonymous);
          _tmpUser.setAnonymous(_tmp != 0);
        } else {
          _tmpUser = null;
        }
        final Account _tmpAccount;
        // Each row gets an Account unless all seven account_ columns are NULL.
        if (! (_cursor.isNull(_cursorIndexOfAccountId) && _cursor.isNull(_cursorIndexOfAccountName) && _cursor.isNull(_cursorIndexOfAccountType) && _cursor.isNull(_cursorIndexOfAccountAmount) && _cursor.isNull(_cursorIndexOfAccountRemarks) && _cursor.isNull(_cursorIndexOfAccountCreateTime) && _cursor.isNull(_cursorIndexOfAccountLiabilities))) {
          _tmpAccount = new Account();
          _tmpAccount.setId(_cursor.getString(_cursorIndexOfAccountId));
          _tmpAccount.setName(_cursor.getString(_cursorIndexOfAccountName));
          _tmpAccount.setType(_cursor.getInt(_cursorIndexOfAccountType));
          _tmpAccount.setAmount(_cursor.getDouble(_cursorIndexOfAccountAmount));
          _tmpAccount.setRemarks(_cursor.getString(_cursorIndexOfAccountRemarks));
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfAccountCreateTime);
          _tmpAccount.setCreateTime(__localDateTimeConverter.formatTimestamp(_tmp_1));
          _tmpAccount.setLiabilities(_cursor.getInt(_cursorIndexOfAccountLiabilities));
        } else {
          _tmpAccount = null;
        }
        final Category _tmpCategory;
        // Each row gets a Category unless all four category_ columns are NULL.
        if (! (_cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryIcon) && _cursor.isNull(_cursorIndexOfCategoryType) && _cursor.isNull(_cursorIndexOfCategoryTitle))) {
          _tmpCategory = new Category();
          _tmpCategory.setId(_cursor.getString(_cursorIndexOfCategoryId));
          _tmpCategory.setIcon(_cursor.getString(_cursorIndexOfCategoryIcon));
          _tmpCategory.setType(_cursor.getString(_cursorIndexOfCategoryType));
          _tmpCategory.setTitle(_cursor.getString(_cursorIndexOfCategoryTitle));
        } else {
          _tmpCategory = null;
        }
        _item = new Record();
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setType(_cursor.getString(_cursorIndexOfType));
        final double _tmpIncome;
        _tmpIncome = _cursor.getDouble(_cursorIndexOfIncome);
        _item.setIncome(_tmpIncome);
        final double _tmpExpenses;
        _tmpExpenses = _cursor.getDouble(_cursorIndexOfExpenses);
        _item.setExpenses(_tmpExpenses);
        _item.setRemarks(_cursor.getString(_cursorIndexOfRemarks));
        _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        // createTime is parsed back from text for each row. The list keeps the newest-first order
        // the query returned.
        _item.setCreateTime(__localDateTimeConverter.formatTimestamp(_tmpCreateTime));
        _item.setUser(_tmpUser);
        _item.setAccount(_tmpAccount);
        _item.setCategory(_tmpCategory);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the top four records of the given type in the window, sorted by orderBy in descending
  // order. It overloads the two-argument requestRecords, which has no type filter, no limit and a
  // fixed createTime order.
  @Override
  public List<Record> requestRecords(String type, String start, String end, String orderBy) {
    // LIMIT 4 keeps at most four rows. For example, with six matching records whose income is 10,
    // 50, 30, 70, 20 and 60, orderBy income returns 70, 60, 50 and 30 in that order.
    final String _sql = "SELECT * From Record WHERE type = ? and createTime BETWEEN ? AND ? ORDER BY " + orderColumn(orderBy) + " DESC LIMIT 4";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (start == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, start);
    }
    _argIndex = 3;
    if (end == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, end);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "income");
      final int _cursorIndexOfExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "expenses");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfUserUid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_uid");
      final int _cursorIndexOfUserSex = CursorUtil.getColumnIndexOrThrow(_cursor, "user_sex");
      final int _cursorIndexOfUserCity = CursorUtil.getColumnIndexOrThrow(_cursor, "user_city");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
      final int _cursorIndexOfUserOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_openId");
      final int _cursorIndexOfUserUnionId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_unionId");
      final int _cursorIndexOfUserNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_nickName");
      final int _cursorIndexOfUserCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "user_country");
      final int _cursorIndexOfUserProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "user_province");
      final int _cursorIndexOfUserLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "user_language");
      final int _cursorIndexOfUserAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "user_anonymous");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "account_name");
      final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "account_type");
      final int _cursorIndexOfAccountAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "account_amount");
      final int _cursorIndexOfAccountRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "account_remarks");
      final int _cursorIndexOfAccountCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "account_createTime");
      final int _cursorIndexOfAccountLiabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "account_liabilities");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfCategoryIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "category_icon");
      final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type");
      final int _cursorIndexOfCategoryTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
      final List<Record> _result = new ArrayList<Record>(_cursor.getCount());
      // Each of the at most four rows is mapped with the same embedded-object rules as the other
      // Record readers.
      while(_cursor.moveToNext()) {
        final Record _item;
        final User _tmpUser;
        if (! (_cursor.isNull(_cursorIndexOfUserUid) && _cursor.isNull(_cursorIndexOfUserSex) && _cursor.isNull(_cursorIndexOfUserCity) && _cursor.isNull(_cursorIndexOfUserAvatar) && _cursor.isNull(_cursorIndexOfUserOpenId) && _cursor.isNull(_cursorIndexOfUserUnionId) && _cursor.isNull(_cursorIndexOfUserNickName) && _cursor.isNull(_cursorIndexOfUserCountry) && _cursor.isNull(_cursorIndexOfUserProvince) && _cursor.isNull(_cursorIndexOfUserLanguage) && _cursor.isNull(_cursorIndexOfUserAnonymous))) {
          _tmpUser = new User();
          _tmpUser.setUid(_cursor.getString(_cursorIndexOfUserUid));
          _tmpUser.setSex(_cursor.getInt(_cursorIndexOfUserSex));
          _tmpUser.setCity(_cursor.getString(_cursorIndexOfUserCity));
          _tmpUser.setAvatar(_cursor.getString(_cursorIndexOfUserAvatar));
          _tmpUser.setOpenId(_cursor.getString(_cursorIndexOfUserOpenId));
          _tmpUser.setUnionId(_cursor.getString(_cursorIndexOfUserUnionId));
          _tmpUser.setNickName(_cursor.getString(_cursorIndexOfUserNickName));
          _tmpUser.setCountry(_cursor.getString(_cursorIndexOfUserCountry));
          _tmpUser.setProvince(_cursor.getString(_cursorIndexOfUserProvince));
          _tmpUser.setLanguage(_cursor.getString(_cursorIndexOfUserLanguage));
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfUserAnonymous);
          _tmpUser.setAnonymous(_tmp != 0);
        } else {
          _tmpUser = null;
        }
        final Account _tmpAccount;
        if (! (_cursor.isNull(_cursorIndexOfAccountId) && _cursor.isNull(_cursorIndexOfAccountName) && _cursor.isNull(_cursorIndexOfAccountType) && _cursor.isNull(_cursorIndexOfAccountAmount) && _cursor.isNull(_cursorIndexOfAccountRemarks) && _cursor.isNull(_cursorIndexOfAccountCreateTime) && _cursor.isNull(_cursorIndexOfAccountLiabilities))) {
          _tmpAccount = new Account();
          _tmpAccount.setId(_cursor.getString(_cursorIndexOfAccountId));
          _tmpAccount.setName(_cursor.getString(_cursorIndexOfAccountName));
          _tmpAccount.setType(_cursor.getInt(_cursorIndexOfAccountType));
          _tmpAccount.setAmount(_cursor.getDouble(_cursorIndexOfAccountAmount));
          _tmpAccount.setRemarks(_cursor.getString(_cursorIndexOfAccountRemarks));
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfAccountCreateTime);
          _tmpAccount.setCreateTime(__localDateTimeConverter.formatTimestamp(_tmp_1));
          _tmpAccount.setLiabilities(_cursor.getInt(_cursorIndexOfAccountLiabilities));
        } else {
          _tmpAccount = null;
        }
        final Category _tmpCategory;
        if (! (_cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryIcon) && _cursor.isNull(_cursorIndexOfCategoryType) && _cursor.isNull(_cursorIndexOfCategoryTitle))) {
          _tmpCategory = new Category();
          _tmpCategory.setId(_cursor.getString(_cursorIndexOfCategoryId));
          _tmpCategory.setIcon(_cursor.getString(_cursorIndexOfCategoryIcon));
          _tmpCategory.setType(_cursor.getString(_cursorIndexOfCategoryType));
          _tmpCategory.setTitle(_cursor.getString(_cursorIndexOfCategoryTitle));
        } else {
          _tmpCategory = null;
        }
        _item = new Record();
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setType(_cursor.getString(_cursorIndexOfType));
        final double _tmpIncome;
        _tmpIncome = _cursor.getDouble(_cursorIndexOfIncome);
        _item.setIncome(_tmpIncome);
        final double _tmpExpenses;
        _tmpExpenses = _cursor.getDouble(_cursorIndexOfExpenses);
        _item.setExpenses(_tmpExpenses);
        _item.setRemarks(_cursor.getString(_cursorIndexOfRemarks));
        _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        // createTime is parsed through the shared converter, as in every other Record reader.
        _item.setCreateTime(__localDateTimeConverter.formatTimestamp(_tmpCreateTime));
        _item.setUser(_tmpUser);
        _item.setAccount(_tmpAccount);
        _item.setCategory(_tmpCategory);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released on every path, including when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
