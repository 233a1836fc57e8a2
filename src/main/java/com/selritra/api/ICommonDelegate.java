package com.selritra.api;

/**
 * The game's side of common UI actions, set and read through SelritraAPI.
 */
public interface ICommonDelegate {
	void exit();

	void showWaitView(int times);

	void hideWaitView();

	/**
	 * duration 0 or 1: Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
	 */
	void showToast(String text, int duration);
}
