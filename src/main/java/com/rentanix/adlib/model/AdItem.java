/*
 * Copies one ad's fields out of its JSON at construction; an absent type reads as 0, so such an ad
 * counts as HTML.
 */
package com.rentanix.adlib.model;

import org.json.JSONObject;

/**
 * One ad: type 0 is HTML, any other an image. Absent keys leave null.
 */
public class AdItem {

    public int type;

    public String html;

    public String bgColor;

    public String clickUrl;

    public String imageUrl;

    public String impressionUrl;

    public AdItem(JSONObject json) {
        type = json.optInt("type");
        html = text(json, "html");
        bgColor = text(json, "bg_color");
        clickUrl = text(json, "click_url");
        imageUrl = text(json, "image_url");
        impressionUrl = text(json, "impression_url");
    }

    /**
     * isNull is true both for a missing key and for JSON null, so either gives null; other values
     * come back as text, e.g. the number 5 as "5".
     */
    private static String text(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }
}
