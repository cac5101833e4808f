/*
 * Reads and clears the highlight table through the RoomDatabase passed in. Both reads return
 * Flowables built by RxRoom, which run their Callable on subscription and again whenever the
 * invalidation tracker reports that the highlight table changed. Each read keeps one pooled query
 * for the Flowable's life. The delete reuses one compiled statement shared across calls.
 */
package com.welsato.newfigtreebible.persistence._legacy;

import android.database.Cursor;

import io.reactivex.Flowable;

import java.util.concurrent.Callable;

/**
 * Room's generated queries against the old highlight table.
 */
public class HighlightLegacyDao_Impl implements HighlightLegacyDao {
  private final android.arch.persistence.room.RoomDatabase __db;

  /**
   * Compiled once per DAO and reused; acquire and release must be paired so that another caller
   * can take the statement.
   */
  private final android.arch.persistence.room.SharedSQLiteStatement __preparedStmtOfDeleteAllLegacyHighlights;

  public HighlightLegacyDao_Impl(android.arch.persistence.room.RoomDatabase __db) {
    this.__db = __db;
    // The query text is supplied only through createQuery, which the shared statement calls when
    // it first needs to compile.
    this.__preparedStmtOfDeleteAllLegacyHighlights = new android.arch.persistence.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM highlight";
        return _query;
      }
    };
  }

  /**
   * Runs the delete in its own transaction; if executeUpdateDelete throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the delete back.
   */
  @Override
  public void deleteAllLegacyHighlights() {
    final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLegacyHighlights.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to the shared holder after the transaction ends, whether or not it
      // committed.
      __preparedStmtOfDeleteAllLegacyHighlights.release(_stmt);
    }
  }

  @Override
  public Flowable<HighlightLegacy[]> getAllLegacyHighlight() {
    final String _sql = "SELECT * FROM highlight";
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
    // Passing the highlight table name registers this Flowable with the invalidation tracker, so
    // the array is read again after each change to that table.
    return android.arch.persistence.room.RxRoom.createFlowable(__db, new String[]{"highlight"}, new Callable<HighlightLegacy[]>() {
      @Override
      public HighlightLegacy[] call() {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are looked up by name, not position, so the SELECT * column order does not
          // matter; a missing column throws before any row is read.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfBook = _cursor.getColumnIndexOrThrow("book");
          final int _cursorIndexOfChapter = _cursor.getColumnIndexOrThrow("chapter");
          final int _cursorIndexOfVerse = _cursor.getColumnIndexOrThrow("verse");
          final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
          final int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("start");
          final int _cursorIndexOfEnd = _cursor.getColumnIndexOrThrow("end");
          final int _cursorIndexOfHighlightedText = _cursor.getColumnIndexOrThrow("highlighted_text");
          // The array is sized from getCount, so an empty table emits an empty array rather than
          // null.
          final HighlightLegacy[] _result = new HighlightLegacy[_cursor.getCount()];
          int _index = 0;
          while(_cursor.moveToNext()) {
            final int _item_id;
            _item_id = _cursor.getInt(_cursorIndexOfId);
            final String _item_book;
            // Every field but id is read as a String; getString returns null for a NULL column,
            // and that null is passed to the constructor unchanged.
            _item_book = _cursor.getString(_cursorIndexOfBook);
            final String _item_chapter;
            _item_chapter = _cursor.getString(_cursorIndexOfChapter);
            final String _item_verse;
            _item_verse = _cursor.getString(_cursorIndexOfVerse);
            final String _item_color;
            _item_color = _cursor.getString(_cursorIndexOfColor);
            final String _item_start;
            _item_start = _cursor.getString(_cursorIndexOfStart);
            final String _item_end;
            _item_end = _cursor.getString(_cursorIndexOfEnd);
            final String _item_highlightedText;
            _item_highlightedText = _cursor.getString(_cursorIndexOfHighlightedText);
            HighlightLegacy _item = new HighlightLegacy(_item_id,_item_book,_item_chapter,_item_verse,_item_color,_item_start,_item_end,_item_highlightedText);
            _result[_index] = _item;
            _index ++;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releasing here rather than in call keeps the pooled query usable for every re-emission
      // until the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<Integer> getLegacyHighlightCount() {
    final String _sql = "SELECT COUNT(*) FROM highlight";
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
    return android.arch.persistence.room.RxRoom.createFlowable(__db, new String[]{"highlight"}, new Callable<Integer>() {
      @Override
      public Integer call() {
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          // COUNT(*) yields one row, so a null result only arises from an unexpected empty or NULL
          // value.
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
