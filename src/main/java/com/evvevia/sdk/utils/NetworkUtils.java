/*
 * Checks connectivity through the Wi-Fi and connectivity system services, and starts outside
 * activities: an email to the support address carrying the current user's id, and a view of a URL.
 * isNetworkAvailable tries Wi-Fi first and then falls back to the active network of any type.
 */
package com.evvevia.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.evvevia.sdk.R;
import com.evvevia.sdk.bean.User;
import com.evvevia.sdk.center.SDKUtils;

public class NetworkUtils {

    /**
     * 判断wifi和3G是否开启
     *
     * @param context(使用Application
     *                  Context)
     */
    public static boolean isNetworkAvailable(Context context) {
        return isWiFiActive(context) || is3GAvailable(context);
    }

    /**
     * 判断wifi是否可用
     */
    public static boolean isWiFiActive(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wifiManager.getConnectionInfo();
        // Wi-Fi counts only when it is enabled and has a non-zero IP address; for example, Wi-Fi
        // that is enabled but not yet connected reports 0 and gives false.
        int nRet = 0;
        if (wi == null)
            nRet = 0;
        else
            nRet = wi.getIpAddress();

        return wifiManager.isWifiEnabled() && (nRet != 0);
    }

    /**
     * 判断GPRS是否可用
     */
    public static boolean is3GAvailable(Context context) {
        // Checks whether any active network exists and is available, whatever its type, Wi-Fi
        // included.
        ConnectivityManager ConnectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (ConnectMgr == null) {
            return false;
        }
        if (ConnectMgr.getActiveNetworkInfo() == null) {
            return false;
        }
        return ConnectMgr.getActiveNetworkInfo().isAvailable();
    }

    /**
     * 发送email
     *
     * @param context 上下文
     */
    public static void sendEmail(Context context) {
        User curUser = UserDataUtil.getInstance().getCurUser();
        // With no current user, or an empty id, the id line is left out of the body.
        String uid = curUser == null ? null : curUser.getUserid();
        // 如果uid不为空
        String userInfo = "";
        if (uid != null && !"".equals(uid)) {
            userInfo = ResourceUtil.getString(R.string.my_user_id_is) + "  "
                    + uid;
        }
        // The body is the id line followed by blank lines for the user to write below.
        String content = userInfo + "\n" + "  " + "\n  ";
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // The address comes from the support mail in the init params; a mailto URI with
            // ACTION_SENDTO offers only email apps, and a failure such as no email app is caught
            // and logged.
            intent.setData(Uri.parse("mailto:"
                    + SDKUtils.getInstance().getInfo().getInitParams().getSupportMail()));
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            context.startActivity(intent);
        } catch (Exception e) {
            SDKUtils.log_e("Send Email Error!");
        }
    }

    /**
     * 打开一个链接
     */
    public static void openUrl(Context context, String url) {
        // Nothing is caught here, so a URL no installed app can open makes startActivity throw to
        // the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

}
