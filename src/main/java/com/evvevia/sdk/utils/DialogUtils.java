/*
 * Static helpers for a short toast and the terms dialog. They keep no state, so every call works
 * only on the context it is given.
 */
package com.evvevia.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.evvevia.sdk.R;

/**
 * 提示框工具类
 */
public class DialogUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 条款弹窗: shows the terms text with a close button.
     */
    public static void createPopWindow(Context context) {
        // Final so that the click listener can dismiss it. Each call builds a new dialog, so two
        // calls show two dialogs.
        final Dialog dialog = new Dialog(context);
        // Must come before setContentView, as for any dialog window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.terms_popup);
        dialog.findViewById(R.id.terms_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
