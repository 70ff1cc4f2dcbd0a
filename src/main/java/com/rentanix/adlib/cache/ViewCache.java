/*
 * Keeps one lazily made table of views keyed by slot string, shared across the process; clear
 * empties the table but keeps the instance.
 */
package com.rentanix.adlib.cache;

import android.view.View;

import java.util.Hashtable;

/**
 * Process-wide cache of ad views by slot.
 */
public final class ViewCache {
    public static ViewCache instance = null;

    private final Hashtable<String, View> views = new Hashtable<String, View>();

    public static ViewCache getInstance() {
        if (instance == null) {
            instance = new ViewCache();
        }
        return instance;
    }

    public void clear() {
        views.clear();
    }
}
