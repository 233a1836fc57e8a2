/*
 * Records install statistics. save posts an install report on the QueueExe default executor. On
 * HTTP 200 it marks the game/channel/package combination as reported and stores packageKey as the
 * current version in a private preference file. isSaved and getOldVersion read those values back.
 * The install type is kept in the same file under its own key.
 */
package com.ixbetro.components.stat;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixbetro.util.HttpConnection;

import org.apache.http.HttpStatus;

public final class InstalledStat
{
	private static final String PREFS_FILE = "installed.xml";
	private static final String CUR_VERSION_KEY = "versionKey";
	private static final String INSTALL_TYPE = "installType";

	public static boolean isSaved(Context context, String uuid, String gameKey, String qdKey, String packageKey)
	{
		SharedPreferences sp = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		// The key is gameKey_qdKey_packageKey; uuid is not part of it, so the mark is the same for
		// every uuid.
		return sp.getBoolean(gameKey + "_" + qdKey + "_" + packageKey, false);
	}

	public static String getOldVersion(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		// Empty string until a report has succeeded.
		return sp.getString(CUR_VERSION_KEY, "");
	}
	
	public static boolean setInstallType(Context context, int type)
	{
		SharedPreferences sp = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		return sp.edit().putInt(INSTALL_TYPE, type).commit();
	}
	
	public static int getInstallType(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		// Returns 0 when no type has been set.
		return sp.getInt(INSTALL_TYPE, 0);
	}

	public static void save(final String statUrl, final Context context, final String uuid, final String gameKey, final String qdKey,
			final String packageKey, final int installType, final String oldPackageKey)
	{
		QueueExe.getDefault().execute(new Runnable()
		{
			@Override
			public void run()
			{
				InstalledStatData data = InstalledStatData.obtain(context, uuid, gameKey, qdKey, packageKey, installType, oldPackageKey);
				HttpConnection httpRequest = HttpConnection.create(statUrl, data.toHttpParams(), new HttpConnection.CallbackListener()
				{
					@Override
					public void callBack(int resultCode, String info)
					{
						// Nothing is written for any other code, so a later save for the same keys
						// will report again.
						if (resultCode == HttpStatus.SC_OK)
						{
							SharedPreferences sp = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
							String key = gameKey + "_" + qdKey + "_" + packageKey;
							sp.edit().putBoolean(key, true).commit();
							sp.edit().putString(CUR_VERSION_KEY, packageKey).commit();
						}
					}
				});
				httpRequest.exec(false);
			}
		});

	}
}
