/*
 * Keeps cache entries in one SQLite table and serves them to content resolvers. onCreate only
 * builds the open helper; query reads the table and insert writes to it with replace-on-conflict.
 * A second write for the same key and context therefore overwrites the first instead of adding a
 * row.
 */
package com.telbero.android.controller.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * <b>Content provider of the app: a SQLite table of cache entries (key, context, data).</b>
 */
public class SGClientContentProvider extends ContentProvider {

    private static final String TABLE = "cache";

    private SQLiteOpenHelper database;

    /**
     * @return the authority of this provider, as named in the manifest
     */
    public static String getAuthority() {
        return "com.telbero.android.app20170.provider";
    }

    @Override
    public boolean onCreate() {
        // The helper opens the database file only on the first getReadableDatabase or
        // getWritableDatabase call, and runs onCreate below only when that file does not exist
        // yet.
        this.database = new SQLiteOpenHelper(this.getContext(), "telbero.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The composite primary key makes each (key, context) pair unique, which is what
                // lets insert replace a row rather than duplicate it.
                db.execSQL("CREATE TABLE " + TABLE + " (key TEXT NOT NULL, context TEXT NOT NULL, data TEXT, PRIMARY KEY (key, context))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is not inspected; projection, selection and arguments go straight to the cache
        // table, for example "key = ? AND context = ?" as SGDataCenter passes them.
        return this.database.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insertWithOnConflict returns the new row id, or -1 on failure, and that number is
        // appended to the caller's uri.
        return ContentUris.withAppendedId(uri, this.database.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
