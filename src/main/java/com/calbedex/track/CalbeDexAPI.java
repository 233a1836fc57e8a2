package com.calbedex.track;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.calbedex.track.config.AddressConfig;
import com.calbedex.track.config.TrackSdk;
import com.calbedex.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 统计接口：加载与退出事件。Events are posted to TrackSdk.baseUrl + "event" off the caller's thread.
 */
public final class CalbeDexAPI
{
	/**
	 * One thread runs every queued task in order, so the address update queued by initApi finishes
	 * before the load event is posted.
	 */
	private static final Executor executor = Executors.newSingleThreadExecutor();
	private static final Map<String, String> common = new HashMap<String, String>();

	private CalbeDexAPI()
	{
	}

	/**
	 * The meta-data TRACK_DOMAIN_URL, when the app sets it, is where the address config is fetched
	 * from. Then the track config is read, the address looked up unless the cache gave it, and the
	 * load event sent.
	 */
	public static void initApi(final Context context, String consumerKey, String channelId, String sdkVersion)
	{
		String domain = metaData(context, "TRACK_DOMAIN_URL");
		if (domain != null)
			TrackSdk.actionDomainUrl = domain;
		TrackSdk.initConfig(context);
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				// Queued ahead of the load event, so that event already goes to the address this
				// fetch sets.
				AddressConfig.updateFromNetwork(context);
			}
		});
		// Guarded because a send on another thread may be copying the map at the same time.
		synchronized (common)
		{
			common.put("consumer_key", consumerKey);
			common.put("channel_id", channelId);
			common.put("sdk_version", sdkVersion);
		}
		send("load");
	}

	public static void onExitEvent(Context context)
	{
		send("exit");
	}

	private static void send(String event)
	{
		final Map<String, String> params;
		synchronized (common)
		{
			// This is a snapshot, so a later initApi can't change the fields of an event that is
			// already queued.
			params = new HashMap<String, String>(common);
		}
		params.put("event", event);
		// Whole seconds, e.g. 12345678 ms gives "12345".
		params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				// A failed post lets the request listener switch the address; the event then goes
				// once more, to the new one.
				String base;
				// The loop stops once a post succeeds or a failure leaves baseUrl unchanged.
				do
				{
					base = TrackSdk.baseUrl;
				}
				while (HttpUtil.post(base + "event", params).status != HttpUtil.Status.OK && !base.equals(TrackSdk.baseUrl));
			}
		});
	}

	private static String metaData(Context context, String key)
	{
		try
		{
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return meta == null ? null : meta.getString(key);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return null;
		}
	}
}
