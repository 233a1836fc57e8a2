package com.calbedex.util;

import android.content.Context;

/**
 * The key of the saved track config: the first 8 hex digits of the MD5 of the package name.
 */
public final class KeyProvider
{
	private KeyProvider()
	{
	}

	public static String getKey(Context context)
	{
		try
		{
			// The 32-character MD5 hex is cut to its first 8 characters, which are the 8 ASCII
			// bytes KeyCipher's DES key takes.
			return DeviceUtil.md5(context.getPackageName().getBytes("UTF-8")).substring(0, 8);
		}
		catch (Exception e)
		{
			// UTF-8 and MD5 are always available, so this throw can't be reached in practice.
			throw new IllegalStateException(e);
		}
	}
}
