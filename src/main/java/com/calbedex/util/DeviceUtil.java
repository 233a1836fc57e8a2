/*
 * Static helpers that ask the platform about the device and other packages: whether a connection
 * is up, whether a package is installed, and a hex MD5 of a package's signing certificate, built
 * by md5, which KeyProvider also uses.
 */
package com.calbedex.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.MessageDigest;

public final class DeviceUtil
{
	private DeviceUtil()
	{
	}

	public static boolean isNetworkAvailable(Context context)
	{
		// getActiveNetworkInfo gives null when no network is active, and the null check turns that
		// into false.
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isPackageInstalled(Context context, String packageName)
	{
		try
		{
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	/** MD5 of the package's signing certificate as hex, or null when it isn't installed. */
	public static String getSignatureDigest(Context context, String packageName)
	{
		try
		{
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			// Only the first certificate is hashed; any failure, a missing package included, ends
			// in the null below.
			return md5(info.signatures[0].toByteArray());
		}
		catch (Exception e)
		{
			return null;
		}
	}

	static String md5(byte[] data) throws Exception
	{
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(data))
			hex.append(String.format("%02x", b & 0xff));
		return hex.toString();
	}
}
