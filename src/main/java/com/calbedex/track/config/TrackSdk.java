/*
 * Holds the global SDK state (mode, log flag and tracking base URL) and sets it up at startup. The
 * static block creates the storage directory and its version subfolder on external storage.
 * initConfig reads an encrypted config file from there. The file is used only when it decrypts to
 * non-empty text and a companion package is installed with a matching signature digest; otherwise
 * defaults apply. On either path initDebug sets the base URL for the mode, lets AddressConfig
 * override it from cache, and installs the HTTP request listener.
 */
package com.calbedex.track.config;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.util.DeviceUtil;
import com.calbedex.util.HttpUtil;
import com.calbedex.util.KeyCipher;
import com.calbedex.util.KeyProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class TrackSdk
{
  public static final String TAG = "DsTrackstat";

  public static final int PROTOCOL_VERSION = 1;
  public static final String API_VERSION_PATH = "/v2";
  /* 运行模式：1、2 使用正式服地址；3、4 使用开发服地址 */
  private static final int MODE_TWO = 2;
  private static final int MODE_THREE = 3;
  private static final int MODE_FOUR = 4;

  private static final String CONFIG_FILE_NAME = "config.data";

  public static boolean debugEnabled = false;
  /**
   * Default mode; a -1 passed to applyMode or initDebug is also mapped to this value.
   */
  public static int mode = PROTOCOL_VERSION;
  public static String baseUrl = "http://stat.tracker.example/";
  public static final String ROOT_DIR;

  static
  {
    ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/.skynet";
    File target = new File(ROOT_DIR);
    if (!target.exists()) target.mkdirs();

    target = new File(target, API_VERSION_PATH);
    if (!target.exists()) target.mkdirs();
  }

  public static String actionDomainUrl = "http://dl.tracker.example/sdk/action-sat-domain.dat";

  private static void applyMode(int newMode)
  {
    // Values outside 1–4 leave baseUrl unchanged but are still stored as the mode.
    if (newMode == -1) newMode = PROTOCOL_VERSION;
    switch (newMode)
    {
      case 1:
      case MODE_TWO:
        baseUrl = "http://stat.tracker.example/";
        break;
      case MODE_THREE:
      case MODE_FOUR:
		baseUrl = "http://dev1.stat.tracker-dev.example/";
			break;
    }
    mode = newMode;
  }

  public static void initConfig(Context context)
  {
    // Only the file's presence picks the path; an unreadable or rejected file still falls back to
    // defaults inside loadSavedConfig.
    File f = new File(ROOT_DIR + API_VERSION_PATH, CONFIG_FILE_NAME);
    if (f.exists())
    {
      loadSavedConfig(context);
    }
    else
    {
      initDebug(context, -1, false);
    }
  }

  private static void loadSavedConfig(Context context)
  {
    boolean isValid = true;
    File f = new File(ROOT_DIR + API_VERSION_PATH, CONFIG_FILE_NAME);
    BufferedReader reader = null;
    StringBuilder builder = new StringBuilder();
    String config = null;
    try
    {
      reader = new BufferedReader(new FileReader(f));
      String tempString;
      // Lines are joined without separators, so the ciphertext is treated as one continuous
      // string.
      while ((tempString = reader.readLine()) != null)
      {
        builder.append(tempString);
      }
      String data = builder.toString();
      if (!TextUtils.isEmpty(data))
      {
        // The key comes from KeyProvider for this context; any read or decrypt exception leaves
        // config null, which the check below rejects.
        config = (new KeyCipher(KeyProvider.getKey(context))).decrypt(data);
      }
    }
    catch (Exception e)
    {
      /* 读取或解密失败时按无效配置处理 */
    }
    finally
    {
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (IOException e)
        {
        }
      }
    }

    String pkgName = "co" + "m.sk" + "yne" + "t.con" + "fig";
    boolean ret = DeviceUtil.isPackageInstalled(context, pkgName);
    String digest = DeviceUtil.getSignatureDigest(context, pkgName);
    // Every condition must pass: package installed, config decrypted and non-empty, digest present
    // and matching case-insensitively, and the file still present.
    if (!ret || TextUtils.isEmpty(config) || TextUtils.isEmpty(digest) || !digest.toLowerCase().equals(("952f6e9586887" + "fcd3cb1ed7f2" + "4eb919e")) || !f.exists())
    {
      isValid = false;
    }

    if (isValid)
    {
      TrackConfig trackConfig = new TrackConfig(config);
      // platform becomes the mode (1–2 production, 3–4 development), and the debug flag turns on
      // logging.
      initDebug(context, trackConfig.platform, trackConfig.debugEnabled);
    }
    else
    {
      initDebug(context, -1, false);
    }
  }

  public static String getActionDomain()
  {
    return actionDomainUrl;
  }

  private static void initDebug(Context context, int newDebugConfig, boolean openLog)
  {
    Log.i(TAG, "initDebugConfig=" + newDebugConfig + ", openLog=" + openLog);
    if (newDebugConfig == -1) newDebugConfig = PROTOCOL_VERSION;
    switch (newDebugConfig)
    {
      case 1:
      case MODE_TWO:
        baseUrl = "http://stat.tracker.example/";
        break;
      case MODE_THREE:
      case MODE_FOUR:
		baseUrl = "http://dev1.stat.tracker-dev.example/";
			break;
    }
    mode = newDebugConfig;
    // Runs after the mode URL is set so that an unexpired cached address can replace it.
    // debugEnabled is assigned only afterwards, so log checks during this call see the previous
    // value.
    AddressConfig.loadFromCache(context);
    HttpUtil.setRequestListener(new RequestListener(context));
    debugEnabled = openLog;
  }

}
