/*
 * Maps the bible table to BibleProgressLegacy objects through the RoomDatabase passed in.
 * checkCompleted queries synchronously on the calling thread. getLagacyBibleCount wraps its query
 * in a Callable that RxRoom reruns each time the bible table is reported changed. Both methods
 * take a pooled RoomSQLiteQuery and hand it back when they are done with it.
 */
package com.welsato.newfigtreebible.persistence._legacy;

import android.database.Cursor;

import io.reactivex.Flowable;

import java.util.concurrent.Callable;

/**
 * Room's generated queries against the old bible table.
 */
public class BibleLegacyDao_Impl implements BibleLegacyDao {
  private final android.arch.persistence.room.RoomDatabase __db;

  public BibleLegacyDao_Impl(android.arch.persistence.room.RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public BibleProgressLegacy[] checkCompleted() {
    // The limit 1 caps the result at one element, so an empty table gives an empty array rather
    // than null.
    final String _sql = "SELECT * FROM bible limit 1";
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // These lookups throw IllegalArgumentException if the table lacks id or completed, and the
      // finally block still closes the cursor and releases the statement.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
      // The array length comes from the row count, so each moveToNext step fills the next slot in
      // order.
      final BibleProgressLegacy[] _result = new BibleProgressLegacy[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item_id;
        _item_id = _cursor.getInt(_cursorIndexOfId);
        final int _item_completed;
        _item_completed = _cursor.getInt(_cursorIndexOfCompleted);
        BibleProgressLegacy _item = new BibleProgressLegacy(_item_id,_item_completed);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The statement is not released in this method because the Flowable reuses it for every
   * re-query.
   */
  @Override
  public Flowable<Integer> getLagacyBibleCount() {
    final String _sql = "SELECT COUNT(*) FROM bible";
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
    return android.arch.persistence.room.RxRoom.createFlowable(__db, new String[]{"bible"}, new Callable<Integer>() {
      @Override
      public Integer call() {
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          // COUNT(*) yields a single row, so these null branches only cover an empty or NULL
          // result.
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

      // The pooled statement is released only when this Callable is garbage-collected, because
      // each emission reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
