package com.telbero.android.lib.core.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.telbero.android.lib.core.cache.SGCacheEntry;

/**
 * <b>Stores the cache entries through the content provider of the given authority.</b>
 */
public class SGDataCenter {

    private Context context;
    private Uri cacheUri;

    /**
     * Creates the data center for the content provider of the authority.
     */
    public SGDataCenter(Context context, String authority) {
        this.context = context;
        this.cacheUri = Uri.parse("content://" + authority + "/cache");
    }

    /**
     * @return the entry stored under key and context, or null if there is none
     */
    public SGCacheEntry getCacheEntry(String key, String context) {
        try (Cursor cursor = this.context.getContentResolver().query(this.cacheUri, new String[]{"data", "context"}, "key = ? AND context = ?", new String[]{key, context}, null)) {
            return cursor != null && cursor.moveToFirst() ? new SGCacheEntry(cursor.getString(0), cursor.getString(1)) : null;
        }
    }

    /**
     * Stores the entry under key and its context, replacing an earlier one.
     */
    public void putCacheEntry(String key, SGCacheEntry entry) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("context", entry.context);
        values.put("data", entry.data);
        this.context.getContentResolver().insert(this.cacheUri, values);
    }
}
