/*
 * Stateless helpers for the SDK's requests: checks on account and password input, request
 * parameters and their signature built from the same map, the User-Agent string, and the engine
 * version from the manifest. getParamsWithMap and maptosign both leave out null values, so a
 * signature made from the same map covers exactly the parameters sent.
 */
package com.evvevia.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.evvevia.sdk.center.SDKUtils;
import com.evvevia.sdk.constant.SDKConstant;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 字符串工具类 (checks, request parameters and the request signature)
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        // Only null and "" count as empty; whitespace counts as text.
        return str == null || str.length() == 0;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Request parameters from the map. RequestParams drops entries whose value is null.
     */
    public static RequestParams getParamsWithMap(HashMap<String, String> map) {
        RequestParams params = new RequestParams();
        // A null map throws NullPointerException. Iteration order does not matter here, unlike in
        // maptosign.
        for (String key : map.keySet()) {
            params.put(key, map.get(key));
        }
        return params;
    }

    /**
     * 请求签名: the keys in natural order, entries with a null value skipped, joined as k=v with
     * "&", the key appended directly, then md5. {b=2, a=1} with key K gives md5("a=1&b=2K").
     */
    public static String maptosign(HashMap<String, String> map, String key) {
        List<String> keys = new ArrayList<>(map.keySet());
        // String order compares UTF-16 code units, so upper-case keys sort before lower-case ones:
        // "Z" comes before "a".
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            String v = map.get(k);
            // A null value is skipped entirely, but an empty value is kept as "k=".
            if (v == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(k).append("=").append(v);
        }
        // The key is appended with no separator, so an empty map signs the key alone.
        sb.append(key);
        return Hash.md5(sb.toString());
    }

    /**
     * 账号只能由字母、数字和下划线组成 (the length is checked by the screens)
     */
    public static boolean isAccountMacth(String account) {
        // The anchors and the + require the whole string to match with at least one character, so
        // "" fails and a null account throws NullPointerException.
        return account.matches("^[A-Za-z0-9_]+$");
    }

    /**
     * 密码为可见的ASCII字符，不含空格
     */
    public static boolean isPwdMacth(String pwd) {
        // Accepts every printable ASCII character except space, so "" fails and so does any
        // non-ASCII character such as a Chinese one.
        return pwd.matches("^[\\x21-\\x7E]+$");
    }

    /**
     * User-Agent of the SDK's requests, e.g. "T4gameSdk/1.0.0 (Android 15; Pixel) com.example.game".
     * The package name is left out while there is no context.
     */
    public static String getUserAgent(Context context) {
        // Build values are read on every call, and a new string is built each time.
        String agent = SDKUtils.TAG + "/" + SDKConstant.SDK_VERSION + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        if (context != null) {
            agent += " " + context.getPackageName();
        }
        return agent;
    }

    /**
     * 引擎版本: the application meta-data "engine_version", "" when it is absent.
     */
    public static String loadDefaultsFromMetadata(Context context) {
        try {
            // GET_META_DATA is needed, since without it info.metaData is left null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get("engine_version") != null) {
                // aapt stores a numeric value such as "1.0" as a number
                return String.valueOf(metaData.get("engine_version"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            SDKUtils.log_e("loadDefaultsFromMetadata: " + e.getMessage());
        }
        return "";
    }
}
