/*
 * Connects numbered game events to the platform's events handler and to install and step
 * statistics. init registers an EventsHandler for the helper's activity and saves an install
 * record when InstalledStat reports none for this device, game key, channel key and version.
 * postEvent parses pipe-separated key=value data into handler arguments and may save a step
 * statistic for ids of 10000 and up. It then posts the arguments to the handler on the activity's
 * Handler. Both methods need IxbetroHelper to already hold an activity and Config to be loadable.
 */
package com.talnolor.shell;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ixbetro.components.stat.InstalledStat;
import com.ixbetro.components.stat.StepStat;
import com.ixbetro.components.update.UpdateServiceChecker;
import com.ixbetro.util.DeviceUUID;
import com.selritra.api.EventsHandler;
import com.selritra.api.IEventsHandler;
import com.selritra.api.SelritraAPI;

public class IxbetroAnalyzer {

	/**
	 * Sets the platform's events handler. The install statistics go out on the first start of each version; step statistics post only
	 * once they are saved.
	 */
	static void init() {
		BaseActivity activity = IxbetroHelper.getActivity();
		SelritraAPI.setEventsHandler(new EventsHandler(activity));
		String uuid = DeviceUUID.obtain(activity).getDeviceUUID();
		String versionName = IxbetroHelper.getVersion();
		if (!InstalledStat.isSaved(activity, uuid, Config.instance().Game_Key, Config.instance().QD_Key, versionName)) {
			InstalledStat.save(Config.instance().Service_Url, activity, uuid, Config.instance().Game_Key, Config.instance().QD_Key,
					versionName, InstalledStat.getInstallType(activity), InstalledStat.getOldVersion(activity));
		}
	}

	/**
	 * Counts 10130 events for the life of the process; only the third saves a step, and later ones
	 * never save again because the count has passed 3.
	 */
	private static int _e10130count = 0;

	//Data format : key=value|key=value|....
	static void postEvent(int eventId, String eventData) {
        Log.i("IxbetroAnalyzer", ":postEvent:" + String.valueOf(eventId) + " " + eventData);
		// 10120 also closes the update service connection, whether or not an events handler is
		// set.
		if(eventId == 10120)
		{
			//断开更新服务器连接
			UpdateServiceChecker.getInstance().disconnect();
		}
		try {
			final IEventsHandler handler = SelritraAPI.getEventsHandler();
			if (handler != null) {
				final IEventsHandler.EventArgs args = new IEventsHandler.EventArgs();
				args.setEventId(eventId);
				if (eventData != null) {
					// Example: "a=1|b=x=y|c|d=" adds only a=1; b=x=y splits into three parts,
					// while c and d= split into one part each because split drops trailing empty
					// strings, so all three are skipped.
					final String[] datas = eventData.split("\\|");
					String[] keyValue = null;
					for (String data : datas) {
						keyValue = data.split("=");
						if (keyValue.length != 2)
							continue;
						args.addEventData(keyValue[0], keyValue[1]);
					}
				}
				/// Step Stat
				if(eventId >= 10000) {
					try {
						BaseActivity activity = IxbetroHelper.getActivity();
						DeviceUUID deviceUUID = DeviceUUID.obtain(activity);
						String uuid = deviceUUID.getDeviceUUID();
						// The install check keys on version name, so this name must match the one
						// init used when saving the install record.
						PackageInfo pinfo = activity.getPackageManager().getPackageInfo(
								activity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
						String versionName = pinfo.versionName;
						boolean savedOrNot  = InstalledStat.isSaved(activity, uuid, Config.instance().Game_Key, Config.instance().QD_Key, versionName);
						if(savedOrNot) {
							int step = StepStat.getSavedStep(activity, uuid, Config.instance().Game_Key, Config.instance().QD_Key, versionName);
							if(eventId >= step) {
								String resVer = "";
								// Only these three ids pass resVer from the event data; every
								// other id saves an empty resVer.
								if(eventId == 10000 || eventId == 10020 || eventId == 10090)
								{									
									resVer = args.getEventData("resVer");
								}
								if(eventId == 10130)
								{
									_e10130count++;
									if(_e10130count == 3) {
										StepStat.save(Config.instance().Service_Url, activity, uuid, Config.instance().Game_Key, Config.instance().QD_Key, versionName, eventId, resVer);
									}
								} else {								
									StepStat.save(Config.instance().Service_Url, activity, uuid, Config.instance().Game_Key, Config.instance().QD_Key, versionName, eventId, resVer);
								}
							}
						}
					} catch (Exception ex) {
						// A step failure is only logged, and the event still reaches the handler
						// below.
						Log.e("StepStat", "", ex);
					}
				}
				
				// The handler is called later on the activity's Handler, not on the caller's
				// thread.
				IxbetroHelper.getActivity().getHandler().post(new Runnable() {
					@Override
					public void run() {
						handler.onEvent(args);
					}
				});
			}
		} catch (Exception e) {
			Log.e("IxbetroAnalyzer", "", e);
		}
	}

}
