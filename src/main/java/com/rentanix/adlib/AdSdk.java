package com.rentanix.adlib;

/**
 * Process-wide SDK state; destroyed is set by AdManager.release().
 */
public final class AdSdk {
    private static AdSdk instance = null;

    public boolean destroyed = false;

    public static AdSdk getInstance() {
        // The instance is created on first use, and every later call returns the same one.
        if (instance == null) {
            instance = new AdSdk();
        }
        return instance;
    }
}
