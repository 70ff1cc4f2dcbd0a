package com.rentanix.adlib;

import com.rentanix.adlib.manager.AdInfo;

/**
 * Listener of a slot's configuration: AdManager.parseConfig hands it the parsed AdInfo.
 */
public class AdResponse {

    /**
     * This stays null until a configuration has been parsed for this listener.
     */
    public AdInfo adInfo = null;
}
