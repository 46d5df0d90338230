/*
 * Shows one view as a panel in its activity's window, centred at the bottom and raised by offsetY
 * pixels, and can remove it again after a delay. show() and hide() each find the activity from the
 * view. Each logs and stops if the view is unset, the activity is missing or finishing, or no
 * WindowManager is returned. The attached flag keeps addView and removeView paired, so a repeated
 * call neither adds nor removes the view a second time. The WindowManager is fetched once and
 * cached, and every show() reuses and rewrites the same LayoutParams object.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

import mimo_1011.text.codec.StringDecoder;

public class FloatingView {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    private View view;
    /**
     * Defaults to 30 dp converted to pixels with the app context from SdkEnvironment.
     */
    private int offsetY = AndroidUtils.dpToPx(SdkEnvironment.getAppContext(), 30.0F);
    /**
     * True from a successful addView until a successful removeView.
     */
    private boolean attached;
    private WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams = createLayoutParams();
    private long delay;

    /**
     * 创建一浮窗管理对象
     *
     * @param view  提示界面
     * @param delay 显示的时长
     */
    public static FloatingView create(View view, long delay) {
        FloatingView floatingView = new FloatingView();
        floatingView.view = view;
        floatingView.delay = delay;
        return floatingView;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * The lookup runs on the first call only, and later calls return the cached manager even when
     * given a different activity.
     */
    private WindowManager getWindowManager(Activity activity) {
        if (windowManager == null) {
            windowManager = (WindowManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        }
        return windowManager;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * The flags keep the panel from taking focus and let touches outside it reach the windows
     * behind. Bottom gravity makes layoutParams.y an offset up from the bottom edge. The field
     * initialiser calls this once, and every show() shares the result.
     */
    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return layoutParams;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    /**
     * 显示浮窗
     */
    public void show() {
        if (view == null) {
            Logger.logError(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Activity activity = ActivityUtils.getActivity(view);
        if (activity == null || ActivityUtils.isActivityFinished(activity)) {
            Logger.logError(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        WindowManager wm = getWindowManager(activity);
        if (wm == null) {
            Logger.logError(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (!attached) {
            try {
                // The view's own layout size, when it has one, replaces WRAP_CONTENT; for example,
                // a view laid out 600 wide is added 600 wide.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params != null) {
                    layoutParams.width = params.width;
                    layoutParams.height = params.height;
                }
                layoutParams.y = offsetY;
                // If addView throws, attached stays false and the error is only logged, so a later
                // show() tries again.
                wm.addView(view, layoutParams);
                attached = true;
            } catch (Exception e) {
                Logger.logError(TAG, StringDecoder.decode(new byte[]{}, ""), e);
            }
        }

        // Each show() with a positive delay posts its own hide() on the main looper, even if the
        // view was already attached. A delay of zero or less keeps the panel until hide() is
        // called.
        if (delay > 0L) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, delay);
        }
    }

    /**
     * 隐藏浮窗
     */
    public void hide() {
        if (view == null) {
            Logger.logError(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Activity activity = ActivityUtils.getActivity(view);
        if (activity == null || ActivityUtils.isActivityFinished(activity)) {
            Logger.logError(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        WindowManager wm = getWindowManager(activity);
        if (wm == null) {
            Logger.logError(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // removeView runs only after this object has added the view, and if it throws, attached
        // stays true.
        if (attached) {
            try {
                wm.removeView(view);
                attached = false;
            } catch (Exception e) {
                Logger.logError(TAG, StringDecoder.decode(new byte[]{}, ""), e);
            }
        }
    }
}
