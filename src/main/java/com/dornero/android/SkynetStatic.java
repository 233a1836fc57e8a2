/*
 * Holds parameter-name constants used for role data collection.
 */
package com.dornero.android;

public class SkynetStatic {
	
	/**
	 * 有关角色数据收集得参数名 
	 */
	public final static String GAME_CHARACTERS_ID = "Game_Characters_id";
	public final static String GAME_CHARACTERS = "Game_Characters";

}
