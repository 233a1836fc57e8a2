/*
 * Holds the consumer key and secret plus a channel parameter map, all of which initialize copies
 * into AppContext.
 */
package com.dornero.android;

import java.util.HashMap;

public class SkynetSettings {

    private String ledou_consumer_secret;
    private String Ledou_consumer_key;

    private String channel_appId;
    private String channel_appSecret;
    private String channel_appkey;

    /**
     * There is no setter; callers add entries through the map that getParams returns.
     */
    private HashMap<String, Object> params = new HashMap<String, Object>(0);

    public String getLedou_consumer_key() {
        return Ledou_consumer_key;
    }

    public void setLedou_consumer_key(String ledou_consumer_key) {
        Ledou_consumer_key = ledou_consumer_key;
    }

    public String getLedou_consumer_secret() {
        return ledou_consumer_secret;
    }

    public void setLedou_consumer_secret(String ledou_consumer_secret) {
        this.ledou_consumer_secret = ledou_consumer_secret;
    }

    public HashMap<String, Object> getParams() {
        // Recreates the map if it has become null, so callers always get a map they can add to.
        if (params == null) {
            params = new HashMap<String, Object>(0);
        }
        return params;
    }
  
  
}
