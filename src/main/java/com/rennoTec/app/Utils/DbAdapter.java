/*
 * Wraps one SQLite file that tracks color codes and the videos kept for offline play. Callers get
 * it through getInstance and then use the offline_data helpers, which match rows by video id, type
 * and parent id. The tables are created from TABLES the first time the database is opened.
 */
package com.rennoTec.app.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rennoTec.app.Utils.OfflineData.offlineData;

/** The app's local database; each table's CREATE statement is listed in TABLES. */
public class DbAdapter extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "app_database.db";
    /**
     * The version is 1 and onUpgrade is empty, so a schema change needs a version bump and upgrade
     * steps, or existing installs keep the old tables.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_COLOR_CODE = "colorcode";
    public static final String TABLE_OFFLINE_DATA = "offline_data";

    private static final String[] TABLES = {
            "CREATE TABLE " + TABLE_COLOR_CODE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, color_code TEXT)",
            "CREATE TABLE " + TABLE_OFFLINE_DATA + " (video_id TEXT, type TEXT, parent_id TEXT, link TEXT, download_id INTEGER)",
    };

    private static DbAdapter instance;
    private final Context context;

    private DbAdapter(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public static synchronized DbAdapter getInstance(Context context) {
        // The helper is always held on the application context, and it is replaced only when that
        // context differs.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DbAdapter(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first created, and executes each statement in
        // order.
        for (String table : TABLES) {
            db.execSQL(table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void deleteAll(String table) {
        getWritableDatabase().delete(table, null, null);
    }

    /** Records a video kept for offline play: its file's link under the files folder and its download. */
    public void addOfflineData(String videoId, String type, String parentId, String link, long downloadId) {
        ContentValues values = new ContentValues();
        values.put("video_id", videoId);
        values.put("type", type);
        values.put("parent_id", parentId);
        values.put("link", link);
        // The column is INTEGER, so the long id keeps its full range.
        values.put("download_id", downloadId);
        getWritableDatabase().insert(TABLE_OFFLINE_DATA, null, values);
    }

    public void updateOfflineData(String videoId, String parentId, String link, long downloadId) {
        ContentValues values = new ContentValues();
        values.put("link", link);
        values.put("download_id", downloadId);
        // Matches on video_id and parent_id only, so rows of every type for that pair get the new
        // link and download id.
        getWritableDatabase().update(TABLE_OFFLINE_DATA, values, "video_id = ? AND parent_id = ?", new String[]{videoId, parentId});
    }

    /** The video's offline record, or null when it has none. */
    public offlineData getOfflineData(String videoId, String type, String parentId) {
        try (Cursor cursor = getReadableDatabase().query(TABLE_OFFLINE_DATA, new String[]{"link", "download_id"},
                "video_id = ? AND type = ? AND parent_id = ?", new String[]{videoId, type, parentId}, null, null, null)) {
            // Only the first matching row is read; try-with-resources closes the cursor on both
            // return paths.
            return cursor.moveToFirst() ? new offlineData(cursor.getString(0), cursor.getLong(1)) : null;
        }
    }

    public void deleteOfflineData(String videoId, String type, String parentId) {
        // Removes every row that matches all three values; no match is not an error.
        getWritableDatabase().delete(TABLE_OFFLINE_DATA, "video_id = ? AND type = ? AND parent_id = ?", new String[]{videoId, type, parentId});
    }
}
