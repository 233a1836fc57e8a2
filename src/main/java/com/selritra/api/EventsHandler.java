package com.selritra.api;

import android.app.Activity;

import com.dornero.android.Skynet;
import com.dornero.android.SkynetStatic;

import com.google.gson.JsonObject;

/**
 * The platform's events handler: the role data of a game event goes to the SDK.
 */
public class EventsHandler implements IEventsHandler {

	private final Activity activity;

	public EventsHandler(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Only events that carry a role id are submitted.
	 */
	@Override
	public void onEvent(EventArgs args) {
		// A null role id means the event has no role data, and nothing is sent.
		String roleId = args.getEventData(SkynetStatic.GAME_CHARACTERS_ID);
		if (roleId == null) {
			return;
		}
		JsonObject data = new JsonObject();
		data.addProperty(SkynetStatic.GAME_CHARACTERS_ID, roleId);
		// The role name may be missing. Gson then stores a JSON null, and the property stays in
		// the data.
		data.addProperty(SkynetStatic.GAME_CHARACTERS, args.getEventData(SkynetStatic.GAME_CHARACTERS));
		Skynet.submitExtendData(activity, data.toString());
	}
}
