/*
 * Snapshot of an install event for reporting. obtain fills the identifiers from the caller, the
 * screen metrics from the Context's resources and the device strings from Build. toHttpParams then
 * flattens everything into ordered form parameters tagged action=install. The constructor is
 * private, so obtain is the only way to build one.
 */
package com.ixbetro.components.stat;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InstalledStatData
{
	public String uuid;
	public String gameKey;
	public String qdKey;
	public String packageKey;
	public int widthPixels;
	public int heightPixels;
	public float density;
	public int densityDPI;
	public String manufacture;
	public String model;
	public String os;
	public String oldPackageKey;
	public int installType;
	

	private InstalledStatData()
	{

	}
	
	public List<NameValuePair> toHttpParams()
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "install"));
		// String fields are added as they are, so a null identifier becomes a pair with a null
		// value.
		params.add(new BasicNameValuePair("uuid", uuid));
		params.add(new BasicNameValuePair("gameKey", gameKey));
		params.add(new BasicNameValuePair("qdKey", qdKey));
		params.add(new BasicNameValuePair("packageKey", packageKey));

		params.add(new BasicNameValuePair("widthPixels", String.valueOf(widthPixels)));
		params.add(new BasicNameValuePair("heightPixels", String.valueOf(heightPixels)));
		// density is the scale factor, e.g. 2.0 for a 320 dpi screen (320 / 160); densityDPI is
		// the integer dpi itself.
		params.add(new BasicNameValuePair("density", String.valueOf(density)));
		params.add(new BasicNameValuePair("densityDPI", String.valueOf(densityDPI)));

		params.add(new BasicNameValuePair("manufacture", manufacture));
		params.add(new BasicNameValuePair("model", model));
		params.add(new BasicNameValuePair("os", os));
		params.add(new BasicNameValuePair("installType", String.valueOf(installType)));
		params.add(new BasicNameValuePair("oldPackageKey", oldPackageKey));
		return params;
	}

	public static InstalledStatData obtain(Context context, String uuid, String gameKey, String qdKey, String packageKey, int installType,
			String oldVersion)
	{
		InstalledStatData data = new InstalledStatData();
		data.uuid = uuid;
		data.gameKey = gameKey;
		data.qdKey = qdKey;
		data.packageKey = packageKey;

		// Width and height are in pixels, taken from the display metrics of the context's
		// resources.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		data.widthPixels = dm.widthPixels;
		data.heightPixels = dm.heightPixels;
		data.density = dm.density;
		data.densityDPI = dm.densityDpi;

		data.manufacture = Build.MANUFACTURER;
		data.model = Build.MODEL;
		data.os = Build.VERSION.RELEASE;

		// The oldVersion argument is sent under the oldPackageKey name.
		data.oldPackageKey = oldVersion;
		data.installType = installType;

		return data;
	}
}
