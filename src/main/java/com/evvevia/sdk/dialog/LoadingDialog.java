/*
 * Builds a loading dialog from the loading_dialog layout and login_dialog style, which taps
 * outside do not close. getInstance keeps one shared dialog, built on the first call from the
 * application context held by SDKUtils. create can also be called directly to get a fresh dialog
 * tied to any context.
 */
package com.evvevia.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvevia.sdk.R;
import com.evvevia.sdk.center.SDKUtils;

/**
 * 加载的dialog
 *
 */
public class LoadingDialog extends Dialog {

    /**
     * Filled lazily by getInstance and reused from then on; create never stores into it.
     */
    private static LoadingDialog ldDialog;

    public static LoadingDialog getInstance() {
        if (ldDialog == null) {
            // The SDKUtils application context must already be set, since this reads it on the
            // first call.
            ldDialog = create(SDKUtils.getInstance().appContext);
        }
        return ldDialog;
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 创建 Dialog
     */
    public static LoadingDialog create(Context context) {
        LayoutInflater factory = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LoadingDialog mDialog = new LoadingDialog(context,
                R.style.login_dialog);

        View layout = factory.inflate(R.layout.loading_dialog, null);

        mDialog.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(layout);
        return mDialog;

    }
}
