/*
 * Reports game progress steps. save builds a StepStatData on the QueueExe default executor and
 * posts it to statUrl. On HTTP 200 it stores the step in a private preference file under
 * gameKey_qdKey_packageKey_step. getSavedStep reads that value back and returns 0 until a report
 * succeeds.
 */
package com.ixbetro.components.stat;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixbetro.util.HttpConnection;

import org.apache.http.HttpStatus;

public class StepStat
{
	private static final String PREFS_FILE = "steps.xml";

	public static int getSavedStep(Context context, String uuid, String gameKey, String qdKey, String packageKey)
	{
		SharedPreferences sp = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		return sp.getInt(gameKey + "_" + qdKey + "_" + packageKey + "_step", 0);
	}

	public static void save(final String statUrl, final Context context, final String uuid, final String gameKey, final String qdKey,
			final String packageKey, final int step, final String resVer)
	{
		QueueExe.getDefault().execute(new Runnable()
		{
			@Override
			public void run()
			{
				StepStatData data = new StepStatData();
				data.gameKey = gameKey;
				data.packageKey = packageKey;
				data.qdKey = qdKey;
				data.resVer = resVer;
				data.step = step;
				data.uuid = uuid;

				HttpConnection httpRequest = HttpConnection.create(statUrl, data.toHttpParams(), new HttpConnection.CallbackListener()
				{
					@Override
					public void callBack(int resultCode, String info)
					{
						if (resultCode == HttpStatus.SC_OK)
						{
							SharedPreferences sp = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
							String key = gameKey + "_" + qdKey + "_" + packageKey + "_step";
							// The stored value is overwritten, not kept at a maximum, so reporting
							// step 2 after step 5 saves 2.
							sp.edit().putInt(key, step).commit();
						}
					}
				});
				httpRequest.exec(false);
			}
		});
	}
}
