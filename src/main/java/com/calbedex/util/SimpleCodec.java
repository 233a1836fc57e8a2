package com.calbedex.util;

import android.util.Base64;

/**
 * The address config's "02" format: Base64 text of the config's UTF-8 bytes, each XORed with the
 * key's bytes in turn.
 */
public final class SimpleCodec
{
	private SimpleCodec()
	{
	}

	public static String decode(String key, String value) throws Exception
	{
		byte[] data = Base64.decode(value, Base64.DEFAULT);
		byte[] k = key.getBytes("UTF-8");
		for (int i = 0; i < data.length; i++)
			data[i] ^= k[i % k.length];
		return new String(data, "UTF-8");
	}
}
