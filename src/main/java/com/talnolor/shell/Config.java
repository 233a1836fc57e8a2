/*
 * Reads the game's settings through BasicConfig from the raw resource named config and exposes
 * them as final fields. Missing strings default to empty and missing codes to 0. instance() builds
 * one shared copy on first use from the application context.
 */
package com.talnolor.shell;

import android.content.Context;

import com.ixbetro.util.BasicConfig;

public class Config extends BasicConfig {

    public final String LoginSettingUrl;
    public final String BackupLoginSettingUrl;
    public final String testerLoginSettingUrl;
    public final String Service_Url;
    public final String BridgeUrl;
    public final String TrackPayOrderUrl;

    public final String QD_Key;
    public final String Game_Key;
    public final int QD_Code1;
    public final int QD_Code2;
    public final String Platform;
    public final String Suffix;
    public final String BaiduYun_Api_Key;
    public final String BaiduYun_App_Key;

    public final String QD_Name; //渠道名
    
    private static Config _config = null;

    public Config(Context context, String configFileName, String path) {
        super(context, configFileName, path);
        LoginSettingUrl = getString("LoginSettingUrl", "");
        BackupLoginSettingUrl = getString("BackupLoginSettingUrl", "");
        testerLoginSettingUrl = getString("testerLoginSettingUrl", "");
        Service_Url = getString("Service_Url", "");
        // BridgeUrl is read from the AuthUrl key, not a key of its own name.
        BridgeUrl = getString("AuthUrl", "");
        TrackPayOrderUrl = getString("TrackPayOrderUrl", "");
        QD_Key = getString("QD_Key", "");
        Game_Key = getString("Game_Key", "");
        // A present value that is not a plain integer makes parseInt throw NumberFormatException,
        // failing the constructor and so instance().
        QD_Code1 = Integer.parseInt(getString("QD_Code1", "0"));
        QD_Code2 = Integer.parseInt(getString("QD_Code2", "0"));
        Platform = getString("Platform", "");
        Suffix = getString("Suffix", "");
        BaiduYun_Api_Key = getString("baidu_api_key", "");
        BaiduYun_App_Key = getString("baidu_app_key", "");
        
        // Unlike the other strings this defaults to nuknow when the key is missing.
        QD_Name = getString("QD_Name", "nuknow");
    }

    /**
     * Created lazily without locking, so the first call should come from one thread after
     * GameApplication has stored a context through onCreate or setContext.
     */
    public static Config instance() {
        if (_config == null) {
        	Context context = GameApplication.getContext();
             _config = new Config(context, "config", "raw");
        }
        return _config;
    }
}
