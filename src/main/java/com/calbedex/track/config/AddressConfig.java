/*
 * Chooses the tracking server base URL from an encoded address record that is either downloaded or
 * read back from default shared preferences. updateFromNetwork fetches the record from
 * TrackSdk.getActionDomain(), stores it with an expiry time and switches TrackSdk.baseUrl when the
 * decoded URL differs. loadFromCache reuses the stored record until that expiry passes. The static
 * fromCache flag records which path made the last switch, and while it is true updateFromNetwork
 * returns at once. Both methods return true only when baseUrl actually changed.
 */
package com.calbedex.track.config;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.util.AddressMessage;
import com.calbedex.util.DeviceUtil;
import com.calbedex.util.HttpUtil;
import com.calbedex.util.KeyCipher;
import com.calbedex.util.LogUtil;
import com.calbedex.util.SimpleCodec;

public final class AddressConfig
{
	private static final String TAG = "RequestConfig";
	/**
	 * Set to true by loadFromCache and to false by updateFromNetwork when either one switches the
	 * URL.
	 */
	public static boolean fromCache = false;

	public static boolean updateFromNetwork(Context context)
	{
		boolean result = false;

		if (!DeviceUtil.isNetworkAvailable(context) || fromCache)
		{
			return result;
		}

		/* 读取配置 */
		HttpUtil.Response response = HttpUtil.get(TrackSdk.getActionDomain(), null);
		if (response.status == HttpUtil.Status.OK)
		{
			String addressRes = response.body;
			if (_checkConfig(addressRes))
			{
				String addressConfig = decodeAddress(addressRes);
				AddressMessage message = AddressMessage.parse(addressConfig);
				if (message != null)
				{
					// ttlSeconds is scaled to milliseconds, so a TTL of 3600 gives an expiry one
					// hour from now. The raw encoded body is stored rather than the decoded URL,
					// so loadFromCache decodes it again.
					long expiredTime = System.currentTimeMillis() + message.ttlSeconds * 1000;
					// 有效期与地址一起提交，读缓存时不会只见到其一
					PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("address_exp", expiredTime)
							.putString("address_string", addressRes).commit();

					if (TrackSdk.baseUrl.equals(message.url))
					{
						if (TrackSdk.debugEnabled)
							Log.d(TAG, "already the latest");
						result = false;
					}
					else
					{
						TrackSdk.baseUrl = message.url;
						fromCache = false;
						result = true;
						LogUtil.info(TrackSdk.TAG, "switch cdn by network");
					}
				}
			}
		}
		return result;
	}

	public static boolean loadFromCache(Context context)
	{
		boolean result = false;

		long exp = PreferenceManager.getDefaultSharedPreferences(context).getLong("address_exp", 0);
		if (System.currentTimeMillis() < exp)//未过期
		{
			if (TrackSdk.debugEnabled)
				Log.d(TAG, "not expire");
			/* 解密地址 */
			String addressStr = PreferenceManager.getDefaultSharedPreferences(context).getString("address_string", "");

			addressStr = decodeAddress(addressStr);
			AddressMessage message = AddressMessage.parse(addressStr);

			if (message != null)
			{
				if (TrackSdk.baseUrl.equals(message.url))
				{
					LogUtil.debug(TAG, "already the latest");
					result = false;
				}
				else
				{
					TrackSdk.baseUrl = message.url;
					fromCache = true;
					result = true;
					LogUtil.info(TrackSdk.TAG, "switch cdn by cache");
				}
			}
		}

		return result;
	}

	private static boolean _checkConfig(String content)
	{
		boolean isValid = true;
		// Rejects bodies of 10 characters or fewer, since decodeAddress takes a 2-character tag
		// and an 8-character key before any ciphertext.
		if (TextUtils.isEmpty(content) || (content.length() <= 10))
			isValid = false;
		return isValid;
	}

	private static String decodeAddress(String str)
	{
		/* 前 2 位为格式标识，2～10 位为密钥，其余为密文 */
		String title = str.substring(0, 2);
		String key = str.substring(2, 10);
		String value = str.substring(10);

		String address = null;
		try
		{
			// Tag "01" decrypts with KeyCipher and "02" uses SimpleCodec; any other tag, or an
			// exception from either one, returns null.
			if (title.equals("01"))
			{
				address = (new KeyCipher(key)).decrypt(value);
			}
			else if (title.equals("02"))
			{
				address = SimpleCodec.decode(key, value);
			}
		}
		catch (Exception e)
		{
			if (TrackSdk.debugEnabled)
				e.printStackTrace();
		}
		return address;
	}
}
