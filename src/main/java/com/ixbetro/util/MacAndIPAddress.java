/*
 * Returns the device's MAC and IP address as strings. When Wi-Fi is enabled it reads the Wi-Fi
 * service's connection info; otherwise it scans the system's network interfaces. Both lookups use
 * the Context given at construction. Each returns null when no interface gives a value, or when
 * the interface list can't be read, in which case it logs the SocketException.
 */
package com.ixbetro.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class MacAndIPAddress {
    private Context context;

    public MacAndIPAddress(Context context) {
        this.context = context;
    }

    public String getLocalMacAddress() {
        WifiManager wifi = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi enabled, the answer is returned as is, even if null, and there is no fallback
        // to the interface scan.
        if (wifi.isWifiEnabled()) {
            WifiInfo info = wifi.getConnectionInfo();
            return info.getMacAddress();
        }
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                byte[] macBytes = intf.getHardwareAddress();
                // Interfaces with a null or empty hardware address are skipped. The first one that
                // has an address wins, in enumeration order.
                if (macBytes != null && macBytes.length > 0) {
                    // Format the raw hardware address as colon-separated hex pairs
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < macBytes.length; i++) {
                        if (i > 0) {
                            sb.append(':');
                        }
                        // Masking with 0xff stops a negative byte from sign-extending, so -1
                        // prints as ff. For example, bytes 0x0a and 0xff give 0a:ff.
                        sb.append(String.format("%02x", macBytes[i] & 0xff));
                    }
                    return sb.toString();
                }
            }
            return null;
        } catch (SocketException e) {
            Log.e("MacAndIPAddress", e.toString());
            return null;
        }
    }

    public String getLocalIpAddress() {
        try {
            WifiManager wifi = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
            if (wifi.isWifiEnabled()) {
                WifiInfo wifiInfo = wifi.getConnectionInfo();
                int ip = wifiInfo.getIpAddress();
                // The Wi-Fi int stores the first octet in its low byte, so shifting right by 0, 8,
                // 16 and 24 reads the octets in order. For example, 0x0101A8C0 gives 192.168.1.1.
                return String.valueOf(ip & 255) + "." + ((ip >> 8) & 255) + "." + ((ip >> 16) & 255) + "." + ((ip >> 24) & 255);
            }
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface networkInterface = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Returns the first non-loopback address of any family, so an IPv6 address
                    // comes back if it is listed first.
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
            return null;
        } catch (SocketException e) {
            Log.e("MacAndIPAddress", e.toString());
            return null;
        }
    }
}
