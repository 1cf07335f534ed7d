/*
 * Resolves strings, drawables and slide animations through the application context held by
 * SDKUtils, which must be set before any of these lookups is called.
 */
package com.evvevia.sdk.utils;

import com.evvevia.sdk.R;
import com.evvevia.sdk.center.SDKUtils;

public class ResourceUtil {

    public static String getString(int resid) {
        return SDKUtils.getInstance().appContext.getString(resid);
    }

    public static int drawable(String id) {
        // Looks up a drawable by name at run time; getIdentifier returns 0 when no drawable has
        // that name.
        return SDKUtils.getInstance().appContext.getResources().getIdentifier(
                id, "drawable", SDKUtils.getInstance().appContext.getPackageName());
    }

    //动画相关
    public static int animLeft() {
        return R.anim.slide_in_left;
    }

    public static int animRight() {
        return R.anim.slide_out_right;
    }

}
