/*
 * Stores Session rows in the `sessions` SQLite table through Room and reads them back. The
 * constructor prepares four reusable statements over one database: an insert-or-replace, a delete
 * by id, a full-row update by id and a delete by user id. Each write method opens a transaction,
 * runs one of those statements and commits. selectById builds its query on each call and maps one
 * cursor row back into a Session. The methods that take a Continuation run through
 * CoroutinesRoom.execute, so callers suspend instead of blocking, while deleteByUserId and
 * selectById block the calling thread; the two time columns pass through YrTypeConverter in both
 * directions.
 */
package com.norvavel.go.repo.local.daos;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norvavel.go.repo.local.entities.Session;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SessionDao_Impl extends SessionDao {
  // Database that every statement, query and transaction in this class runs against; each adapter
  // below is bound to it when it is created.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE text and the binder that fills its 32 placeholders from a Session;
  // the compiled statement is shared by insert and both insertAll overloads.
  private final EntityInsertionAdapter<Session> __insertionAdapterOfSession;

  // Binds only the id, so the stored row that gets deleted is chosen by id alone and the Session's
  // other fields play no part in the match.
  private final EntityDeletionOrUpdateAdapter<Session> __deletionAdapterOfSession;

  // Writes every column of a Session over the row with the same id; update and updateAll both go
  // through it.
  private final EntityDeletionOrUpdateAdapter<Session> __updateAdapterOfSession;

  // Shared statement behind deleteByUserId, handed out with acquire and returned with release so
  // repeated calls can reuse one compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  // Only builds the adapters and their SQL text; nothing is compiled or run against the database
  // until one of the methods below first acquires a statement.
  public SessionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSession = new EntityInsertionAdapter<Session>(__db) {
      @Override
      public String createQuery() {
        // The column order here sets the placeholder numbers that bind uses, with the nth column
        // taking index n, so a column that is added or moved must change in both lists together.
        // With OR REPLACE, when the new row breaks a uniqueness constraint SQLite deletes the
        // conflicting row and inserts this one, so null fields in the new Session store NULL over
        // values that were already saved.
        return "INSERT OR REPLACE INTO `sessions` (`id`,`beginTime`,`endTime`,`bundleCount`,`summStepsCount`,`summTotalDistance`,`summMeanVelocity`,`summTotalWalkingTime`,`summMeanStridePeriod`,`summMeanStrideLength`,`summMaxAssistanceForce`,`summMaxAnkleRangeOfMotion`,`summMeanAnkleRangeOfMotion`,`summMeanAssistanceForce`,`summUpstairsStepsCount`,`summDownstairsStepsCount`,`summStepsCountWAssistance`,`instStrideLength`,`instMaxStrideLength`,`instMeanStrideLength`,`instStridePeriod`,`instMaxStridePeriod`,`instMeanStridePeriod`,`instAnkleRangeOfMotion`,`instMaxAnkleRangeOfMotion`,`instMeanAnkleRangeOfMotion`,`instAssistanceForce`,`instMaxAssistanceForce`,`instMeanAssistanceForce`,`instStairsType`,`userId`,`deviceId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Session value) {
        // Each field follows the same pattern: a null value is bound as SQL NULL, otherwise the
        // typed bind call is used. For numeric fields the check matters because passing a null
        // wrapper to bindLong or bindDouble would unbox it and throw NullPointerException.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final Long _tmp;
        // The begin time is turned into a Long by YrTypeConverter.toDateTime. If the converter
        // returns null, the column is stored as NULL rather than as a number.
        _tmp = com.norvavel.go.repo.local.db.YrTypeConverter.INSTANCE.toDateTime(value.getBeginTime());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Long _tmp_1;
        // The end time takes the same path as the begin time and uses placeholder 3.
        _tmp_1 = com.norvavel.go.repo.local.db.YrTypeConverter.INSTANCE.toDateTime(value.getEndTime());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        if (value.getBundleCount() == null) {
          stmt.bindNull(4);
        } else {
          // Whole-number fields are bound with bindLong. selectById reads them back with getInt
          // into Integer values.
          stmt.bindLong(4, value.getBundleCount());
        }
        if (value.getSummStepsCount() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSummStepsCount());
        }
        if (value.getSummTotalDistance() == null) {
          stmt.bindNull(6);
        } else {
          // Decimal fields are bound with bindDouble. selectById reads them back with getFloat
          // into Float values.
          stmt.bindDouble(6, value.getSummTotalDistance());
        }
        if (value.getSummMeanVelocity() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getSummMeanVelocity());
        }
        if (value.getSummTotalWalkingTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getSummTotalWalkingTime());
        }
        if (value.getSummMeanStridePeriod() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getSummMeanStridePeriod());
        }
        if (value.getSummMeanStrideLength() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getSummMeanStrideLength());
        }
        if (value.getSummMaxAssistanceForce() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getSummMaxAssistanceForce());
        }
        if (value.getSummMaxAnkleRangeOfMotion() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getSummMaxAnkleRangeOfMotion());
        }
        if (value.getSummMeanAnkleRangeOfMotion() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getSummMeanAnkleRangeOfMotion());
        }
        if (value.getSummMeanAssistanceForce() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getSummMeanAssistanceForce());
        }
        if (value.getSummUpstairsStepsCount() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getSummUpstairsStepsCount());
        }
        if (value.getSummDownstairsStepsCount() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getSummDownstairsStepsCount());
        }
        if (value.getSummStepsCountWAssistance() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getSummStepsCountWAssistance());
        }
        if (value.getInstStrideLength() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getInstStrideLength());
        }
        if (value.getInstMaxStrideLength() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getInstMaxStrideLength());
        }
        if (value.getInstMeanStrideLength() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getInstMeanStrideLength());
        }
        if (value.getInstStridePeriod() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindDouble(21, value.getInstStridePeriod());
        }
        if (value.getInstMaxStridePeriod() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getInstMaxStridePeriod());
        }
        if (value.getInstMeanStridePeriod() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.getInstMeanStridePeriod());
        }
        if (value.getInstAnkleRangeOfMotion() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindDouble(24, value.getInstAnkleRangeOfMotion());
        }
        if (value.getInstMaxAnkleRangeOfMotion() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindDouble(25, value.getInstMaxAnkleRangeOfMotion());
        }
        if (value.getInstMeanAnkleRangeOfMotion() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getInstMeanAnkleRangeOfMotion());
        }
        if (value.getInstAssistanceForce() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindDouble(27, value.getInstAssistanceForce());
        }
        if (value.getInstMaxAssistanceForce() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindDouble(28, value.getInstMaxAssistanceForce());
        }
        if (value.getInstMeanAssistanceForce() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindDouble(29, value.getInstMeanAssistanceForce());
        }
        if (value.getInstStairsType() == null) {
          stmt.bindNull(30);
        } else {
          // The stairs type is bound as a whole number like the counts, and selectById reads it
          // back with getInt.
          stmt.bindLong(30, value.getInstStairsType());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(31);
        } else {
          // The user id is the value that deleteByUserId later matches on, so a session saved with
          // a null user id cannot be removed through that method.
          stmt.bindString(31, value.getUserId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getDeviceId());
        }
      }
    };
    this.__deletionAdapterOfSession = new EntityDeletionOrUpdateAdapter<Session>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone. A null id binds NULL, and `id = NULL` is never true in SQL, so
        // deleting a Session without an id removes nothing.
        return "DELETE FROM `sessions` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Session value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfSession = new EntityDeletionOrUpdateAdapter<Session>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is set from the Session, and the trailing WHERE placeholder
        // (index 33) picks the row by that same id, so this statement can never change a row's id.
        // With OR ABORT, a constraint violation cancels this statement's change and throws; the
        // caller's finally block then ends the transaction without marking it successful, so the
        // transaction rolls back.
        return "UPDATE OR ABORT `sessions` SET `id` = ?,`beginTime` = ?,`endTime` = ?,`bundleCount` = ?,`summStepsCount` = ?,`summTotalDistance` = ?,`summMeanVelocity` = ?,`summTotalWalkingTime` = ?,`summMeanStridePeriod` = ?,`summMeanStrideLength` = ?,`summMaxAssistanceForce` = ?,`summMaxAnkleRangeOfMotion` = ?,`summMeanAnkleRangeOfMotion` = ?,`summMeanAssistanceForce` = ?,`summUpstairsStepsCount` = ?,`summDownstairsStepsCount` = ?,`summStepsCountWAssistance` = ?,`instStrideLength` = ?,`instMaxStrideLength` = ?,`instMeanStrideLength` = ?,`instStridePeriod` = ?,`instMaxStridePeriod` = ?,`instMeanStridePeriod` = ?,`instAnkleRangeOfMotion` = ?,`instMaxAnkleRangeOfMotion` = ?,`instMeanAnkleRangeOfMotion` = ?,`instAssistanceForce` = ?,`instMaxAssistanceForce` = ?,`instMeanAssistanceForce` = ?,`instStairsType` = ?,`userId` = ?,`deviceId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Session value) {
        // Indexes 1 to 32 repeat the insert binding step for step; keep both binders and both
        // column lists in line with each other.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final Long _tmp;
        _tmp = com.norvavel.go.repo.local.db.YrTypeConverter.INSTANCE.toDateTime(value.getBeginTime());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = com.norvavel.go.repo.local.db.YrTypeConverter.INSTANCE.toDateTime(value.getEndTime());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        if (value.getBundleCount() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getBundleCount());
        }
        if (value.getSummStepsCount() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSummStepsCount());
        }
        if (value.getSummTotalDistance() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getSummTotalDistance());
        }
        if (value.getSummMeanVelocity() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getSummMeanVelocity());
        }
        if (value.getSummTotalWalkingTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getSummTotalWalkingTime());
        }
        if (value.getSummMeanStridePeriod() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getSummMeanStridePeriod());
        }
        if (value.getSummMeanStrideLength() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getSummMeanStrideLength());
        }
        if (value.getSummMaxAssistanceForce() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getSummMaxAssistanceForce());
        }
        if (value.getSummMaxAnkleRangeOfMotion() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getSummMaxAnkleRangeOfMotion());
        }
        if (value.getSummMeanAnkleRangeOfMotion() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getSummMeanAnkleRangeOfMotion());
        }
        if (value.getSummMeanAssistanceForce() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getSummMeanAssistanceForce());
        }
        if (value.getSummUpstairsStepsCount() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getSummUpstairsStepsCount());
        }
        if (value.getSummDownstairsStepsCount() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getSummDownstairsStepsCount());
        }
        if (value.getSummStepsCountWAssistance() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getSummStepsCountWAssistance());
        }
        if (value.getInstStrideLength() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getInstStrideLength());
        }
        if (value.getInstMaxStrideLength() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getInstMaxStrideLength());
        }
        if (value.getInstMeanStrideLength() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getInstMeanStrideLength());
        }
        if (value.getInstStridePeriod() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindDouble(21, value.getInstStridePeriod());
        }
        if (value.getInstMaxStridePeriod() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getInstMaxStridePeriod());
        }
        if (value.getInstMeanStridePeriod() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.getInstMeanStridePeriod());
        }
        if (value.getInstAnkleRangeOfMotion() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindDouble(24, value.getInstAnkleRangeOfMotion());
        }
        if (value.getInstMaxAnkleRangeOfMotion() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindDouble(25, value.getInstMaxAnkleRangeOfMotion());
        }
        if (value.getInstMeanAnkleRangeOfMotion() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getInstMeanAnkleRangeOfMotion());
        }
        if (value.getInstAssistanceForce() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindDouble(27, value.getInstAssistanceForce());
        }
        if (value.getInstMaxAssistanceForce() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindDouble(28, value.getInstMaxAssistanceForce());
        }
        if (value.getInstMeanAssistanceForce() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindDouble(29, value.getInstMeanAssistanceForce());
        }
        if (value.getInstStairsType() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getInstStairsType());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getUserId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getDeviceId());
        }
        // The id is bound a second time for the WHERE clause. With a null id no row matches, so
        // the update changes nothing and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the id-based adapters, this can delete any number of rows, namely every session
        // stored for that user.
        final String _query = "DELETE FROM sessions WHERE userId=?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final Session session, final Continuation<? super Long> $completion) {
    // The true flag tells CoroutinesRoom to run the callable in a transaction context, off the
    // caller's thread, and to resume the caller's continuation with the callable's result.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnId returns SQLite's row id for the written row, not the Session's
          // string id, and -1 if no row was inserted.
          long _result = __insertionAdapterOfSession.insertAndReturnId(session);
          // The transaction commits only when it has been marked successful before endTransaction.
          // If the insert throws, this line is skipped and endTransaction in the finally block
          // rolls the insert back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final Session[] sessions, final Continuation<? super Unit> $completion) {
    // All sessions are inserted in one transaction, so a failure on any element also undoes the
    // elements written before it. An empty array commits an empty transaction and changes nothing.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each element goes through the same INSERT OR REPLACE, so two entries that conflict on
          // a unique column leave only the one that comes later in the array.
          __insertionAdapterOfSession.insert(sessions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final List<? extends Session> sessions,
      final Continuation<? super Unit> $completion) {
    // Works the same way as the array overload but takes a List; both use the one insertion
    // adapter and its shared statement.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSession.insert(sessions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final Session session, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The count starts at zero and handle adds the number of rows the DELETE affected. For
        // example, a Session whose id is not stored gives a result of 0, which the caller can
        // check.
        int _total = 0;
        __db.beginTransaction();
        try {
          _total +=__deletionAdapterOfSession.handle(session);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final Session session, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The affected-row count from handle is discarded. Updating a Session that is not stored
          // therefore finishes without error and does not insert it.
          __updateAdapterOfSession.handle(session);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateAll(final List<? extends Session> sessions,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the update once per element inside this single transaction, so a
          // failure on any element rolls back the updates made for the earlier ones.
          __updateAdapterOfSession.handleMultiple(sessions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public void deleteByUserId(final String userId) {
    // Throws if called from inside a suspending Room transaction's context; this method blocks its
    // thread and opens its own transaction instead.
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement when it is free and a new one when another
    // caller holds it. Either way it has to go back through release, which happens in the finally
    // block below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    int _argIndex = 1;
    // A null userId binds NULL, and `userId=NULL` is never true in SQL. The call then deletes
    // nothing, rather than deleting the rows whose userId is null.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows; this method drops that count and
      // returns nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // release sits in finally, after endTransaction, so the statement is handed back even when
      // the delete throws. Without it the shared statement would stay marked as in use, and every
      // later call would compile a new one.
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }

  @Override
  public Session selectById(final String id) {
    // LIMIT 1 stops the read after one row, so if several rows had the same id, only the first one
    // SQLite returns would be mapped.
    final String _sql = "SELECT * FROM sessions WHERE id=? LIMIT 1";
    // Takes a pooled query object sized for one argument; release in the finally block returns it
    // to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Throws when called from inside a suspending Room transaction's context, because this read
    // blocks the calling thread.
    __db.assertNotSuspendingTransaction();
    // The false flag returns the live cursor rather than a copy of it, and the null means no
    // cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name before any row is read, so the mapping does not
      // depend on the table's physical column order. A missing column throws
      // IllegalArgumentException even when no row matches the id.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "beginTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfBundleCount = CursorUtil.getColumnIndexOrThrow(_cursor, "bundleCount");
      final int _cursorIndexOfSummStepsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "summStepsCount");
      final int _cursorIndexOfSummTotalDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "summTotalDistance");
      final int _cursorIndexOfSummMeanVelocity = CursorUtil.getColumnIndexOrThrow(_cursor, "summMeanVelocity");
      final int _cursorIndexOfSummTotalWalkingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "summTotalWalkingTime");
      final int _cursorIndexOfSummMeanStridePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "summMeanStridePeriod");
      final int _cursorIndexOfSummMeanStrideLength = CursorUtil.getColumnIndexOrThrow(_cursor, "summMeanStrideLength");
      final int _cursorIndexOfSummMaxAssistanceForce = CursorUtil.getColumnIndexOrThrow(_cursor, "summMaxAssistanceForce");
      final int _cursorIndexOfSummMaxAnkleRangeOfMotion = CursorUtil.getColumnIndexOrThrow(_cursor, "summMaxAnkleRangeOfMotion");
      final int _cursorIndexOfSummMeanAnkleRangeOfMotion = CursorUtil.getColumnIndexOrThrow(_cursor, "summMeanAnkleRangeOfMotion");
      final int _cursorIndexOfSummMeanAssistanceForce = CursorUtil.getColumnIndexOrThrow(_cursor, "summMeanAssistanceForce");
      final int _cursorIndexOfSummUpstairsStepsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "summUpstairsStepsCount");
      final int _cursorIndexOfSummDownstairsStepsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "summDownstairsStepsCount");
      final int _cursorIndexOfSummStepsCountWAssistance = CursorUtil.getColumnIndexOrThrow(_cursor, "summStepsCountWAssistance");
      final int _cursorIndexOfInstStrideLength = CursorUtil.getColumnIndexOrThrow(_cursor, "instStrideLength");
      final int _cursorIndexOfInstMaxStrideLength = CursorUtil.getColumnIndexOrThrow(_cursor, "instMaxStrideLength");
      final int _cursorIndexOfInstMeanStrideLength = CursorUtil.getColumnIndexOrThrow(_cursor, "instMeanStrideLength");
      final int _cursorIndexOfInstStridePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "instStridePeriod");
      final int _cursorIndexOfInstMaxStridePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "instMaxStridePeriod");
      final int _cursorIndexOfInstMeanStridePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "instMeanStridePeriod");
      final int _cursorIndexOfInstAnkleRangeOfMotion = CursorUtil.getColumnIndexOrThrow(_cursor, "instAnkleRangeOfMotion");
      final int _cursorIndexOfInstMaxAnkleRangeOfMotion = CursorUtil.getColumnIndexOrThrow(_cursor, "instMaxAnkleRangeOfMotion");
      final int _cursorIndexOfInstMeanAnkleRangeOfMotion = CursorUtil.getColumnIndexOrThrow(_cursor, "instMeanAnkleRangeOfMotion");
      final int _cursorIndexOfInstAssistanceForce = CursorUtil.getColumnIndexOrThrow(_cursor, "instAssistanceForce");
      final int _cursorIndexOfInstMaxAssistanceForce = CursorUtil.getColumnIndexOrThrow(_cursor, "instMaxAssistanceForce");
      final int _cursorIndexOfInstMeanAssistanceForce = CursorUtil.getColumnIndexOrThrow(_cursor, "instMeanAssistanceForce");
      final int _cursorIndexOfInstStairsType = CursorUtil.getColumnIndexOrThrow(_cursor, "instStairsType");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final Session _result;
      // moveToFirst is false when the result is empty, so an id that is not stored, or a null id,
      // makes the method return null.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final Date _tmpBeginTime;
        final Long _tmp;
        // A NULL timestamp stays a null Long and is passed to fromTimeStep as is; whatever that
        // returns becomes the Session's begin time.
        if (_cursor.isNull(_cursorIndexOfBeginTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfBeginTime);
        }
        _tmpBeginTime = com.norvavel.go.repo.local.db.YrTypeConverter.INSTANCE.fromTimeStep(_tmp);
        final Date _tmpEndTime;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
        }
        // The end time is rebuilt the same way from its own column.
        _tmpEndTime = com.norvavel.go.repo.local.db.YrTypeConverter.INSTANCE.fromTimeStep(_tmp_1);
        final Integer _tmpBundleCount;
        if (_cursor.isNull(_cursorIndexOfBundleCount)) {
          _tmpBundleCount = null;
        } else {
          // The isNull check is what keeps a NULL count as null. getInt alone gives no sign that
          // the column was NULL, so the difference between zero and missing would be lost.
          _tmpBundleCount = _cursor.getInt(_cursorIndexOfBundleCount);
        }
        final Integer _tmpSummStepsCount;
        if (_cursor.isNull(_cursorIndexOfSummStepsCount)) {
          _tmpSummStepsCount = null;
        } else {
          _tmpSummStepsCount = _cursor.getInt(_cursorIndexOfSummStepsCount);
        }
        final Float _tmpSummTotalDistance;
        if (_cursor.isNull(_cursorIndexOfSummTotalDistance)) {
          _tmpSummTotalDistance = null;
        } else {
          // Decimal columns come back through getFloat into Float, guarded by the same isNull
          // check as the whole-number columns.
          _tmpSummTotalDistance = _cursor.getFloat(_cursorIndexOfSummTotalDistance);
        }
        final Float _tmpSummMeanVelocity;
        if (_cursor.isNull(_cursorIndexOfSummMeanVelocity)) {
          _tmpSummMeanVelocity = null;
        } else {
          _tmpSummMeanVelocity = _cursor.getFloat(_cursorIndexOfSummMeanVelocity);
        }
        final Float _tmpSummTotalWalkingTime;
        if (_cursor.isNull(_cursorIndexOfSummTotalWalkingTime)) {
          _tmpSummTotalWalkingTime = null;
        } else {
          _tmpSummTotalWalkingTime = _cursor.getFloat(_cursorIndexOfSummTotalWalkingTime);
        }
        final Float _tmpSummMeanStridePeriod;
        if (_cursor.isNull(_cursorIndexOfSummMeanStridePeriod)) {
          _tmpSummMeanStridePeriod = null;
        } else {
          _tmpSummMeanStridePeriod = _cursor.getFloat(_cursorIndexOfSummMeanStridePeriod);
        }
        final Float _tmpSummMeanStrideLength;
        if (_cursor.isNull(_cursorIndexOfSummMeanStrideLength)) {
          _tmpSummMeanStrideLength = null;
        } else {
          _tmpSummMeanStrideLength = _cursor.getFloat(_cursorIndexOfSummMeanStrideLength);
        }
        final Float _tmpSummMaxAssistanceForce;
        if (_cursor.isNull(_cursorIndexOfSummMaxAssistanceForce)) {
          _tmpSummMaxAssistanceForce = null;
        } else {
          _tmpSummMaxAssistanceForce = _cursor.getFloat(_cursorIndexOfSummMaxAssistanceForce);
        }
        final Float _tmpSummMaxAnkleRangeOfMotion;
        if (_cursor.isNull(_cursorIndexOfSummMaxAnkleRangeOfMotion)) {
          _tmpSummMaxAnkleRangeOfMotion = null;
        } else {
          _tmpSummMaxAnkleRangeOfMotion = _cursor.getFloat(_cursorIndexOfSummMaxAnkleRangeOfMotion);
        }
        final Float _tmpSummMeanAnkleRangeOfMotion;
        if (_cursor.isNull(_cursorIndexOfSummMeanAnkleRangeOfMotion)) {
          _tmpSummMeanAnkleRangeOfMotion = null;
        } else {
          _tmpSummMeanAnkleRangeOfMotion = _cursor.getFloat(_cursorIndexOfSummMeanAnkleRangeOfMotion);
        }
        final Float _tmpSummMeanAssistanceForce;
        if (_cursor.isNull(_cursorIndexOfSummMeanAssistanceForce)) {
          _tmpSummMeanAssistanceForce = null;
        } else {
          _tmpSummMeanAssistanceForce = _cursor.getFloat(_cursorIndexOfSummMeanAssistanceForce);
        }
        final Integer _tmpSummUpstairsStepsCount;
        if (_cursor.isNull(_cursorIndexOfSummUpstairsStepsCount)) {
          _tmpSummUpstairsStepsCount = null;
        } else {
          _tmpSummUpstairsStepsCount = _cursor.getInt(_cursorIndexOfSummUpstairsStepsCount);
        }
        final Integer _tmpSummDownstairsStepsCount;
        if (_cursor.isNull(_cursorIndexOfSummDownstairsStepsCount)) {
          _tmpSummDownstairsStepsCount = null;
        } else {
          _tmpSummDownstairsStepsCount = _cursor.getInt(_cursorIndexOfSummDownstairsStepsCount);
        }
        final Integer _tmpSummStepsCountWAssistance;
        if (_cursor.isNull(_cursorIndexOfSummStepsCountWAssistance)) {
          _tmpSummStepsCountWAssistance = null;
        } else {
          _tmpSummStepsCountWAssistance = _cursor.getInt(_cursorIndexOfSummStepsCountWAssistance);
        }
        final Float _tmpInstStrideLength;
        if (_cursor.isNull(_cursorIndexOfInstStrideLength)) {
          _tmpInstStrideLength = null;
        } else {
          _tmpInstStrideLength = _cursor.getFloat(_cursorIndexOfInstStrideLength);
        }
        final Float _tmpInstMaxStrideLength;
        if (_cursor.isNull(_cursorIndexOfInstMaxStrideLength)) {
          _tmpInstMaxStrideLength = null;
        } else {
          _tmpInstMaxStrideLength = _cursor.getFloat(_cursorIndexOfInstMaxStrideLength);
        }
        final Float _tmpInstMeanStrideLength;
        if (_cursor.isNull(_cursorIndexOfInstMeanStrideLength)) {
          _tmpInstMeanStrideLength = null;
        } else {
          _tmpInstMeanStrideLength = _cursor.getFloat(_cursorIndexOfInstMeanStrideLength);
        }
        final Float _tmpInstStridePeriod;
        if (_cursor.isNull(_cursorIndexOfInstStridePeriod)) {
          _tmpInstStridePeriod = null;
        } else {
          _tmpInstStridePeriod = _cursor.getFloat(_cursorIndexOfInstStridePeriod);
        }
        final Float _tmpInstMaxStridePeriod;
        if (_cursor.isNull(_cursorIndexOfInstMaxStridePeriod)) {
          _tmpInstMaxStridePeriod = null;
        } else {
          _tmpInstMaxStridePeriod = _cursor.getFloat(_cursorIndexOfInstMaxStridePeriod);
        }
        final Float _tmpInstMeanStridePeriod;
        if (_cursor.isNull(_cursorIndexOfInstMeanStridePeriod)) {
          _tmpInstMeanStridePeriod = null;
        } else {
          _tmpInstMeanStridePeriod = _cursor.getFloat(_cursorIndexOfInstMeanStridePeriod);
        }
        final Float _tmpInstAnkleRangeOfMotion;
        if (_cursor.isNull(_cursorIndexOfInstAnkleRangeOfMotion)) {
          _tmpInstAnkleRangeOfMotion = null;
        } else {
          _tmpInstAnkleRangeOfMotion = _cursor.getFloat(_cursorIndexOfInstAnkleRangeOfMotion);
        }
        final Float _tmpInstMaxAnkleRangeOfMotion;
        if (_cursor.isNull(_cursorIndexOfInstMaxAnkleRangeOfMotion)) {
          _tmpInstMaxAnkleRangeOfMotion = null;
        } else {
          _tmpInstMaxAnkleRangeOfMotion = _cursor.getFloat(_cursorIndexOfInstMaxAnkleRangeOfMotion);
        }
        final Float _tmpInstMeanAnkleRangeOfMotion;
        if (_cursor.isNull(_cursorIndexOfInstMeanAnkleRangeOfMotion)) {
          _tmpInstMeanAnkleRangeOfMotion = null;
        } else {
          _tmpInstMeanAnkleRangeOfMotion = _cursor.getFloat(_cursorIndexOfInstMeanAnkleRangeOfMotion);
        }
        final Float _tmpInstAssistanceForce;
        if (_cursor.isNull(_cursorIndexOfInstAssistanceForce)) {
          _tmpInstAssistanceForce = null;
        } else {
          _tmpInstAssistanceForce = _cursor.getFloat(_cursorIndexOfInstAssistanceForce);
        }
        final Float _tmpInstMaxAssistanceForce;
        if (_cursor.isNull(_cursorIndexOfInstMaxAssistanceForce)) {
          _tmpInstMaxAssistanceForce = null;
        } else {
          _tmpInstMaxAssistanceForce = _cursor.getFloat(_cursorIndexOfInstMaxAssistanceForce);
        }
        final Float _tmpInstMeanAssistanceForce;
        if (_cursor.isNull(_cursorIndexOfInstMeanAssistanceForce)) {
          _tmpInstMeanAssistanceForce = null;
        } else {
          _tmpInstMeanAssistanceForce = _cursor.getFloat(_cursorIndexOfInstMeanAssistanceForce);
        }
        final Integer _tmpInstStairsType;
        if (_cursor.isNull(_cursorIndexOfInstStairsType)) {
          _tmpInstStairsType = null;
        } else {
          // The stairs type is read as a nullable Integer, the same way as the counts.
          _tmpInstStairsType = _cursor.getInt(_cursorIndexOfInstStairsType);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          // The user and device ids are read as strings and stay null when the column is NULL.
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        // The constructor arguments are positional and must follow the Session constructor's
        // parameter order. Swapping two values of the same type here would still compile but would
        // put each value in the wrong field.
        _result = new Session(_tmpId,_tmpBeginTime,_tmpEndTime,_tmpBundleCount,_tmpSummStepsCount,_tmpSummTotalDistance,_tmpSummMeanVelocity,_tmpSummTotalWalkingTime,_tmpSummMeanStridePeriod,_tmpSummMeanStrideLength,_tmpSummMaxAssistanceForce,_tmpSummMaxAnkleRangeOfMotion,_tmpSummMeanAnkleRangeOfMotion,_tmpSummMeanAssistanceForce,_tmpSummUpstairsStepsCount,_tmpSummDownstairsStepsCount,_tmpSummStepsCountWAssistance,_tmpInstStrideLength,_tmpInstMaxStrideLength,_tmpInstMeanStrideLength,_tmpInstStridePeriod,_tmpInstMaxStridePeriod,_tmpInstMeanStridePeriod,_tmpInstAnkleRangeOfMotion,_tmpInstMaxAnkleRangeOfMotion,_tmpInstMeanAnkleRangeOfMotion,_tmpInstAssistanceForce,_tmpInstMaxAssistanceForce,_tmpInstMeanAssistanceForce,_tmpInstStairsType,_tmpUserId,_tmpDeviceId);
      } else {
        // Null here is the only way a caller learns that no row had this id; no exception is
        // thrown.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query are in finally, so an exception from a
      // column lookup or from the Session constructor still frees both.
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that no converter instances are supplied from outside; the Date conversions above call
  // YrTypeConverter.INSTANCE directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
