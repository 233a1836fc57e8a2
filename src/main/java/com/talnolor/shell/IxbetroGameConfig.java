/*
 * Static getters over Config.instance() for channel, game and URL settings; init does nothing, so
 * the config loads on whichever call first reaches Config.instance.
 */
package com.talnolor.shell;

//Get Game Config
public class IxbetroGameConfig {
	public IxbetroGameConfig() {
		
	}
	
	public static void init() {
		
	}
	
	public static String getBridgeUrl() {
		return Config.instance().BridgeUrl;
	}
	
	public static String getLoginSettingUrl() {
		
		return Config.instance().LoginSettingUrl;
	}
	
	public static int getQDCode1() {
		return Config.instance().QD_Code1;
	}
	
	public static int getQDCode2() {
		return Config.instance().QD_Code2;
	}
	
	public static String getGameKey() {
		return Config.instance().Game_Key;
	}
	
	public static String getPlatform() {
		return Config.instance().Platform;
	}
	
	public static String getQDKey() {
		return Config.instance().QD_Key;
	}
	
	public static String getSuffix() {
		return Config.instance().Suffix;
	}
	
	public static String getAppKey() {
		return Config.instance().getString("QD_Property2", "");
	}

    public static boolean needShowCustomTopupView() {
        // Boolean.valueOf is true only for "true" in any case; a missing key or any other text
        // gives false.
        return Boolean.valueOf(Config.instance().getString("Is_ShowCustomTopupView", "false"));
    }

    public static boolean needShowUserCenter() {
        return Boolean.valueOf(Config.instance().getString("Is_ShowUserCenter", "false"));
    }

    public static String getStringConfig(String configName){
        return Config.instance().getString(configName, "");
    }
    public static int getIntConfig(String configName) {
        // A missing key gives an empty string, which Integer.valueOf rejects with
        // NumberFormatException; the Integer result is unboxed to int.
        return Integer.valueOf(Config.instance().getString(configName, ""));
    }

    public static boolean getBooleanConfig(String configName){
        // Parsed the same way as above, so an absent key yields false.
        return Boolean.valueOf(Config.instance().getString(configName, ""));
    }




}
