/*
 * Static helpers that read device, locale and network facts from Android system sources on every
 * call; nothing is cached or shared between them. Methods that take a Context use it only to reach
 * a system service or the app's resources. The carrier, network and IP helpers return a fixed
 * fallback ("", "none" or "") instead of null when the information is missing. The IP helper also
 * returns "" instead of throwing on a socket error.
 */
package com.evvevia.sdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Locale;

/**
 * 系统/设备信息工具类
 */
public class SystemUtils {

    /**
     * dp to px with the system display density.
     */
    public static int dps(int dp) {
        // Uses the system-wide Resources, so no Context is needed. Example: at density 2.75,
        // dps(11) = round(30.25) = 30.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static String getCountry() {
        // Region code of the default locale, or "" when that locale has no region.
        return Locale.getDefault().getCountry();
    }

    /**
     * "zh-CN" for simplified Chinese, "zh-TW" for traditional Chinese (Taiwan, Hong Kong, Macau or
     * the Hant script), otherwise the language tag, e.g. "en-US".
     */
    public static String getCurrentLanguage() {
        Locale locale = Locale.getDefault();
        // Only the language and then the region or script are checked. Example: zh_HK gives
        // "zh-TW", zh_SG gives "zh-CN", and a bare "zh" with no region or script also gives
        // "zh-CN".
        if ("zh".equals(locale.getLanguage())) {
            String country = locale.getCountry();
            if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)
                    || "Hant".equals(locale.getScript())) {
                return "zh-TW";
            }
            return "zh-CN";
        }
        // toLanguageTag joins with a hyphen, unlike Locale.toString, which gives "en_US".
        return locale.toLanguageTag();
    }

    /**
     * Screen width and height in pixels.
     */
    public static int[] getDeviceWH(Context context) {
        // Unlike dps, this reads the given context's resources, not the system ones.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 生产商 (the device maker)
     */
    public static String getProduct() {
        return Build.MANUFACTURER;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSimOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing service and a null name both become "", so callers never receive null.
        if (tm == null || tm.getSimOperatorName() == null) {
            return "";
        }
        return tm.getSimOperatorName();
    }

    /**
     * 联网方式: "wifi", "mobile" or "none".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, and that falls through to
        // "none".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected type other than Wi-Fi is reported as "mobile", including Ethernet or
        // VPN.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * First IPv4 address of the network interfaces that is not a loopback address, "" if none.
     */
    public static String getPhoneIp() {
        try {
            // getNetworkInterfaces can return null when no interface exists, and Collections.list
            // would then throw. The loop below asks for the enumeration again.
            if (NetworkInterface.getNetworkInterfaces() == null) {
                return "";
            }
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped. The first match in enumeration
                    // order wins, so with both Wi-Fi and cellular up the result depends on
                    // interface order.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A socket error is treated the same as finding no address.
            return "";
        }
        return "";
    }
}
