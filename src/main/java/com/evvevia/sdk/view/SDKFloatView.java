/*
 * Manages a single floating button window added straight to the WindowManager, which the user can
 * drag, tap to open or close a small menu, and drop so it snaps against the nearer side edge.
 * Snapping to the other side re-inflates a mirrored layout and re-adds it, carrying over the menu
 * visibility. Five seconds after creation or release, a runnable on the shared SDK handler
 * collapses the menu and swaps in a dimmed image, and each touch-down cancels it. onCreate must
 * run before the other methods, since it sets the window manager, layout params and context, and
 * the static isInited flag gates pause and resume.
 */
package com.evvevia.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvevia.sdk.R;
import com.evvevia.sdk.activity.UserCenterActivity;
import com.evvevia.sdk.api.SDKAPITasks;
import com.evvevia.sdk.center.SDKUtils;
import com.evvevia.sdk.utils.ResourceUtil;

@SuppressLint("InflateParams")
public class SDKFloatView {

    private static final SDKFloatView instance = new SDKFloatView();
    /**
     * Set by onCreate and cleared by onDestroy, logout and the hide button; while it is false,
     * onPause and onResume leave the window alone.
     */
    private static boolean isInited = false;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams wmParams;
    private DisplayMetrics metric;
    private Context context;
    private int widthPixels;
    private int heightPixels;

    private LinearLayout mFloat, menuLayout;
    private ImageView mFloatImg;
    private TextView btnUserCenter, btnChargeRecord, btnHide;
    /**
     * Screen width and height for the current orientation, refreshed by initWH before each
     * position check.
     */
    private int w, h;
    /**
     * Raw pointer position of the previous touch event, so each move adds only the distance
     * travelled since then.
     */
    private float mStartX;
    private float mStartY;
    /**
     * Raw pointer position at touch-down, compared on release with the last position to tell a tap
     * from a drag.
     */
    private float x;
    private float y;
    /**
     * Selects the layout variant: the right-edge one when true, the left-edge one when false.
     */
    private boolean onRight = false;
    /**
     * initLayout rebuilds the view only while this is true and resets it afterwards.
     */
    private boolean positionChanged = false;

    public static SDKFloatView getInstance() {
        return instance;
    }

    public void onCreate(Context context) {
        this.context = context;
        metric = new DisplayMetrics();
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.getDefaultDisplay().getMetrics(metric);
        widthPixels = metric.widthPixels;
        heightPixels = metric.heightPixels;

        SDKUtils.log_i("GAGameFloat onCreate: createFloatView");
        wmParams = new WindowManager.LayoutParams();
        // The window type depends on API level: above 18 it is TYPE_APPLICATION_PANEL, otherwise
        // TYPE_TOAST.
        if (Build.VERSION.SDK_INT > 18) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        wmParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE keeps key input going to the window underneath the floating button.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.START | Gravity.TOP;
        wmParams.x = 0;
        // Initial spot is the left edge, with the top of the button at half the screen height.
        wmParams.y = heightPixels / 2;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // positionChanged is forced true so the first initLayout call inflates and adds the
        // left-edge layout, with the menu hidden.
        onRight = false;
        positionChanged = true;
        initLayout(View.GONE);
        hideFloatImg();

        isInited = true;
    }

    private void initLayout(int lastVisible) {
        if (!positionChanged) {
            return;
        }
        // The old view is removed before the new one is added, so only one float view is attached
        // at a time.
        if (mFloat != null) {
            mWindowManager.removeView(mFloat);
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        if (onRight) {
            mFloat = (LinearLayout) inflater.inflate(R.layout.float_dialog_rigth, null);
        } else {
            mFloat = (LinearLayout) inflater.inflate(R.layout.float_dialog, null);
        }
        mFloat.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        menuLayout = (LinearLayout) mFloat.findViewById(R.id.float_LinearLayout_all);
        // lastVisible carries the menu state across a rebuild, so switching sides keeps an open
        // menu open.
        menuLayout.setVisibility(lastVisible);

        mFloatImg = (ImageView) mFloat.findViewById(R.id.float_img);
        mFloatImg.setOnTouchListener(onTouchListener);

        btnUserCenter = (TextView) mFloat.findViewById(R.id.float_btn_user_center);
        btnUserCenter.setOnClickListener(mcClickListener);

        btnChargeRecord = (TextView) mFloat.findViewById(R.id.float_charge);
        btnChargeRecord.setOnClickListener(mcClickListener);

        btnHide = (TextView) mFloat.findViewById(R.id.float_hide);
        btnHide.setOnClickListener(mcClickListener);

        mWindowManager.addView(mFloat, wmParams);
        positionChanged = false;
    }

    private void hideFloatImg() {
        // Each call posts another delayed run; stopHide removes all pending runs of this runnable.
        SDKAPITasks.handler.postDelayed(mRunnable, 5000);
    }

    private void stopHide() {
        SDKAPITasks.handler.removeCallbacks(mRunnable);
    }

    private void initWH() {
        // Display size was read once in onCreate, and the current orientation decides which
        // dimension is w and which is h; for example, 1080 by 1920 metrics in landscape give w
        // 1920 and h 1080.
        int orientation = SDKUtils.getInstance().appContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            w = widthPixels > heightPixels ? heightPixels : widthPixels;
            h = widthPixels > heightPixels ? widthPixels : heightPixels;
        } else {
            h = widthPixels > heightPixels ? heightPixels : widthPixels;
            w = widthPixels > heightPixels ? widthPixels : heightPixels;
        }
    }

    private void updateViewPosition() {
        initWH();
        if (wmParams.x < 0) {
            wmParams.x = 0;
        }

        // With the menu closed, only the image counts toward the right limit; with it open, the
        // whole float must fit. Example: with w 1080 and an image width of 120, x 1100 is clamped
        // to 960.
        if (menuLayout.getVisibility() == View.GONE) {
            if (wmParams.x >= w - mFloatImg.getWidth()) {
                wmParams.x = w - mFloatImg.getWidth();
            }
        } else {
            if (wmParams.x >= w - mFloat.getWidth()) {
                wmParams.x = w - mFloat.getWidth();
            }
        }

        if (wmParams.y < 0) {
            wmParams.y = 0;
        }
        // The vertical limit uses the whole float height, so the button never hangs past the
        // bottom edge.
        if (wmParams.y >= h - mFloat.getHeight()) {
            wmParams.y = h - mFloat.getHeight();
        }
        mWindowManager.updateViewLayout(mFloat, wmParams);
    }

    private void onClickUpdateViewPosition() {
        initWH();
        if (menuLayout.getVisibility() == View.GONE) {
            // Snaps to whichever side the centre is nearer. Example: with w 1080 and an image
            // width of 120, x 400 has its centre at 460, below 540, so x becomes 0; x 500 has its
            // centre at 560, so x becomes 960 and onRight turns true.
            if (wmParams.x + mFloatImg.getWidth() / 2 < w / 2) {
                wmParams.x = 0;
                if (onRight) {
                    onRight = false;
                    positionChanged = true;
                }
            } else {
                wmParams.x = w - mFloatImg.getWidth();
                if (!onRight) {
                    onRight = true;
                    positionChanged = true;
                }
            }
        } else {
            if (wmParams.x + mFloat.getWidth() / 2 < w / 2) {
                wmParams.x = 0;
                if (onRight) {
                    onRight = false;
                    positionChanged = true;
                }
            } else {
                wmParams.x = w - mFloat.getWidth();
                if (!onRight) {
                    onRight = true;
                    positionChanged = true;
                }
            }
        }

        // initLayout rebuilds only if the side flipped above; updateViewPosition then clamps again
        // and applies the params to the current view.
        initLayout(menuLayout.getVisibility());
        updateViewPosition();
    }

    public void onDestroy() {
        // Views are nulled so the delayed hide runnable becomes a no-op after destroy. isInited is
        // cleared, so only a new onCreate shows the float again.
        isInited = false;
        // Guards a call made before onCreate, when there is no window manager yet.
        if (mWindowManager != null) {
            mWindowManager.removeView(mFloat);
            mFloat = null;
            mFloatImg = null;
            menuLayout = null;
            btnUserCenter = null;
            btnChargeRecord = null;
            btnHide = null;
        }
    }

    public void onPause() {
        SDKUtils.log_e("======================");
        SDKUtils.log_e("SDKFloatView.onPause()");

        // Hides the view but keeps it attached, so onResume can show it again without re-adding
        // it.
        if (isInited && mFloat != null) {
            mFloat.setVisibility(View.GONE);
        }
    }

    public void onResume() {
        SDKUtils.log_e("======================");
        SDKUtils.log_e("SDKFloatView.onResume()");

        if (isInited) {
            if (mFloat != null) {
                mFloat.setVisibility(View.VISIBLE);
            }
            // Resuming also re-snaps to the nearer edge, which may rebuild the layout.
            onClickUpdateViewPosition();
        }
    }

    public void logout() {
        // isInited is cleared after hiding, so later onResume calls keep the float hidden until
        // onCreate runs again.
        onPause();
        isInited = false;
    }

    @SuppressLint("ClickableViewAccessibility")
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Both the start position and the previous position begin at the touch-down
                    // point.
                    x = mStartX = event.getRawX();
                    y = mStartY = event.getRawY();

                    // Cancels the pending dim so the button stays bright while it is being
                    // handled.
                    stopHide();
                    mFloatImg.setImageResource(R.drawable.img_float);
                    return true;

                case MotionEvent.ACTION_MOVE:
                    // Adds only the movement since the previous event, then clamps and resets the
                    // previous position to this event.
                    wmParams.x += Math.round(event.getRawX() - mStartX);
                    wmParams.y += Math.round(event.getRawY() - mStartY);

                    updateViewPosition();
                    mStartX = event.getRawX();
                    mStartY = event.getRawY();
                    return true;

                case MotionEvent.ACTION_UP:
                    // mStartX and mStartY now hold the last move position. A tap is a total
                    // movement under half the image size on both axes, for example under 50 px for
                    // a 100 px image, and a tap toggles the menu.
                    if (Math.abs(x - mStartX) < (mFloatImg.getWidth() / 2)
                            && Math.abs(y - mStartY) < (mFloatImg.getHeight() / 2)) {
                        menuLayout.setVisibility(menuLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }

                    // Every release snaps to an edge and restarts the five-second dim, whether it
                    // was a tap or a drag.
                    onClickUpdateViewPosition();
                    hideFloatImg();
                    break;


                default:
                    break;
            }
            // DOWN and MOVE return true above to keep receiving the gesture; release and other
            // actions fall through to false.
            return false;
        }
    };

    View.OnClickListener mcClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Views are told apart by comparing IDs against the current buttons, which initLayout
            // refreshes on each rebuild.
            if (v.getId() == btnUserCenter.getId()) {
                Intent intent = new Intent(SDKUtils.getInstance().appContext, UserCenterActivity.class);
                SDKUtils.getInstance().appContext.startActivity(intent);
                SDKUtils.getInstance().appContext.overridePendingTransition(ResourceUtil.animLeft(), ResourceUtil.animRight());
            } else if (v.getId() == btnChargeRecord.getId()) {
                // The float is hidden before the charge record task runs.
                onPause();

                SDKAPITasks.GetChargeOrderList task = new SDKAPITasks.GetChargeOrderList(SDKUtils.getInstance().appContext);
                task.execute();
            } else if (v.getId() == btnHide.getId()) {
                // Clears isInited so onPause and onResume ignore the float; the view stays
                // attached but gone.
                isInited = false;
                mFloat.setVisibility(View.GONE);
            }
        }
    };

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Collapses the menu and swaps to the dimmed image.
            if (menuLayout != null) {
                menuLayout.setVisibility(View.GONE);
            }
            if (mFloatImg != null) {
                mFloatImg.setImageResource(R.drawable.img_float__hide);
            }
        }
    };

}
