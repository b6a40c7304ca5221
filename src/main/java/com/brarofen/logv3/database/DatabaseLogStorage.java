package com.brarofen.logv3.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brarofen.logv3.model.LogReportEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored log events, one SQLite file per profile. Each row holds one encoded LogReportEvent; rows
 * leave only when the sender deletes them after the server took them. The reporter, a crashing
 * thread and the sender all use one instance, so every method is synchronized.
 */
public class DatabaseLogStorage {

  private static final String TABLE = "event";
  private static final int DB_VERSION = 1;

  /** One stored event: its row id and its encoded bytes. */
  public static final class StoredEvent {
    public final long id;
    public final byte[] data;

    StoredEvent(long id, byte[] data) {
      this.id = id;
      this.data = data;
    }
  }

  private static final class OpenHelper extends SQLiteOpenHelper {
    OpenHelper(Context context, String name) {
      super(context, name, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
          + " data BLOB NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
  }

  private final OpenHelper helper;

  public DatabaseLogStorage(Context context, String profileName) {
    helper = new OpenHelper(context, "logv3_" + profileName + ".db");
  }

  public synchronized void addEvent(LogReportEvent event) {
    ContentValues values = new ContentValues();
    values.put("data", event.toByteArray());
    helper.getWritableDatabase().insert(TABLE, null, values);
  }

  /** Up to limit events, oldest first. */
  public synchronized List<StoredEvent> getEvents(int limit) {
    List<StoredEvent> events = new ArrayList<StoredEvent>();
    Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[] {"id", "data"}, null,
        null, null, null, "id ASC", String.valueOf(limit));
    try {
      while (cursor.moveToNext()) {
        events.add(new StoredEvent(cursor.getLong(0), cursor.getBlob(1)));
      }
    } finally {
      cursor.close();
    }
    return events;
  }

  /** Deletes every event up to and including the given id. */
  public synchronized void deleteEvents(long upToId) {
    helper.getWritableDatabase().delete(TABLE, "id <= ?", new String[] {String.valueOf(upToId)});
  }

}
