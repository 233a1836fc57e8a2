/*
 * Parses a JSON configuration string into public fields: platform mode, log flag, sdcard and fake
 * flags, and an optional download URL.
 */
package com.calbedex.track.config;

import org.json.JSONObject;

public final class TrackConfig
  extends BaseConfig
{
  public int platform;
  public boolean debugEnabled;
  public boolean useSdcard;
  public boolean fakeMode;
  public String downUrl;

  public TrackConfig(String config)
  {
    try
    {
      // pf, debug, sdcard and fake are read with strict getters. If one is missing, the exception
      // stops parsing, and any field not yet set keeps its Java default.
      JSONObject json = new JSONObject(config);
      platform = json.getInt("pf");
      debugEnabled = json.getBoolean("debug");
      useSdcard = json.getBoolean("sdcard");
      fakeMode = json.getBoolean("fake");
      downUrl = json.optString("down_url");
    }
    catch (Exception ex)
    {
      if (TrackSdk.debugEnabled) ex.printStackTrace();
    }
  }
}
