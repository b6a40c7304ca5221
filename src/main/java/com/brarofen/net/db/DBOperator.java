package com.brarofen.net.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Remembers unfinished downloads (url, target file, the server's ETag or Last-Modified) so that a
 * later download of the same url to the same file can go on from the partial file.
 */
public class DBOperator {

  private static final String TABLE = "download";
  private final SQLiteOpenHelper helper;

  public DBOperator(Context context) {
    helper = new SQLiteOpenHelper(context, "net_download.db", null, 1) {
      @Override
      public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE
            + " (url TEXT PRIMARY KEY, path TEXT NOT NULL, validator TEXT NOT NULL)");
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
    };
  }

  /**
   * The validator saved for this url and file ("" when the server sent none), or null when there
   * is no record.
   */
  public String find(String url, String path) {
    Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[] {"validator"},
        "url = ? AND path = ?", new String[] {url, path}, null, null, null);
    try {
      return cursor.moveToFirst() ? cursor.getString(0) : null;
    } finally {
      cursor.close();
    }
  }

  public void save(String url, String path, String validator) {
    ContentValues values = new ContentValues();
    values.put("url", url);
    values.put("path", path);
    values.put("validator", validator);
    helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
        SQLiteDatabase.CONFLICT_REPLACE);
  }

  public void delete(String url) {
    helper.getWritableDatabase().delete(TABLE, "url = ?", new String[] {url});
  }

}
