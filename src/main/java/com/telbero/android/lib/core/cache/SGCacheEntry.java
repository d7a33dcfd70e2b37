package com.telbero.android.lib.core.cache;

/**
 * <b>An entry of the cache: its data and the context it belongs to.</b>
 */
public class SGCacheEntry {

    public String data;
    public String context;

    /**
     * Creates the entry.
     */
    public SGCacheEntry(String data, String context) {
        this.data = data;
        this.context = context;
    }
}
