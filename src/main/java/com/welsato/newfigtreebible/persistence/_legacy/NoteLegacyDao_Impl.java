/*
 * Reads and clears the note table through the RoomDatabase passed in, which
 * NotesLegacyDatabase_Impl supplies the first time noteDao is called. The two reads wrap pooled
 * queries in Callables that RxRoom reruns whenever the invalidation tracker reports that the note
 * table changed. That tracker watches note, so writes such as deleteAllNotes can make open
 * subscriptions re-emit. The delete reuses one compiled statement inside its own transaction.
 */
package com.welsato.newfigtreebible.persistence._legacy;

import android.database.Cursor;

import io.reactivex.Flowable;

import java.util.concurrent.Callable;

/**
 * Room's generated queries against the old note table.
 */
public class NoteLegacyDao_Impl implements NoteLegacyDao {
  private final android.arch.persistence.room.RoomDatabase __db;

  /**
   * Shared across calls; each acquire must be matched by a release after the transaction ends.
   */
  private final android.arch.persistence.room.SharedSQLiteStatement __preparedStmtOfDeleteAllNotes;

  public NoteLegacyDao_Impl(android.arch.persistence.room.RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteAllNotes = new android.arch.persistence.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM note";
        return _query;
      }
    };
  }

  @Override
  public Flowable<NoteLegacy[]> allNotes() {
    final String _sql = "SELECT * FROM note";
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
    return android.arch.persistence.room.RxRoom.createFlowable(__db, new String[]{"note"}, new Callable<NoteLegacy[]>() {
      @Override
      public NoteLegacy[] call() {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Name lookups make the mapping independent of column order; a missing column throws
          // IllegalArgumentException before any row is read.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
          final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
          final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
          // getCount sizes the array, so an empty table emits an empty array rather than null.
          final NoteLegacy[] _result = new NoteLegacy[_cursor.getCount()];
          int _index = 0;
          while(_cursor.moveToNext()) {
            final int _item_id;
            _item_id = _cursor.getInt(_cursorIndexOfId);
            final String _item_title;
            // The note schema declares title, content, created and updated TEXT NOT NULL, so the
            // strings read here are non-null.
            _item_title = _cursor.getString(_cursorIndexOfTitle);
            final String _item_content;
            _item_content = _cursor.getString(_cursorIndexOfContent);
            final String _item_created;
            _item_created = _cursor.getString(_cursorIndexOfCreated);
            final String _item_updated;
            _item_updated = _cursor.getString(_cursorIndexOfUpdated);
            NoteLegacy _item = new NoteLegacy(_item_id,_item_title,_item_content,_item_created,_item_updated);
            _result[_index] = _item;
            _index ++;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released only when this Callable is collected, since every re-emission runs
      // it again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The delete runs in a transaction; if it throws, success is never marked and endTransaction
   * rolls it back.
   */
  @Override
  public void deleteAllNotes() {
    final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNotes.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllNotes.release(_stmt);
    }
  }

  @Override
  public Flowable<Integer> getLegacyNoteCount() {
    final String _sql = "SELECT COUNT(*) FROM note";
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
    return android.arch.persistence.room.RxRoom.createFlowable(__db, new String[]{"note"}, new Callable<Integer>() {
      @Override
      public Integer call() {
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          // COUNT(*) yields one row, so null only arises if that row is missing or its value is
          // NULL.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
