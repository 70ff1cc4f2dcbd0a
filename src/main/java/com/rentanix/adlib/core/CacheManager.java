/*
 * Keeps one lazily created shared instance that owns a string-keyed table and a queue of JSON
 * request objects; release() empties both collections and then drops the shared instance.
 */
package com.rentanix.adlib.core;

import android.content.Context;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONObject;

public final class CacheManager {
    private static CacheManager instance = null;
    Context context = null;

    /**
     * cache
     */
    private Hashtable<String, Object> cache = new Hashtable<String, Object>();

    /**
     * request queue for request data
     */
    private Queue<JSONObject> requestQueue = new LinkedList<JSONObject>();

    /**
     * Returns singleton class instance
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public final void release() {

        if (cache != null) {
            cache.clear();
            cache = null;
        }

        if (requestQueue != null) {
            requestQueue.clear();
            requestQueue = null;
        }

        // Once this is cleared, getInstance() builds a new manager with fresh collections, while
        // this released object keeps null ones.
        instance = null;
    }

}
