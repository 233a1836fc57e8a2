package com.calbedex.track.config;

import android.content.Context;

/**
 * Told of failed event requests: the stat address may have moved, so the address config is fetched
 * again.
 */
public final class RequestListener
{
	private final Context context;

	public RequestListener(Context context)
	{
		this.context = context;
	}

	public void onRequestFailed()
	{
		// HttpUtil.post calls this on its own thread before returning, so the caller's next read
		// of the base URL sees any new address.
		AddressConfig.updateFromNetwork(context);
	}
}
