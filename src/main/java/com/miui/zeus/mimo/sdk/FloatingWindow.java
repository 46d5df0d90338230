/*
 * Shows and removes one view as an application-type window over the current top activity, placed
 * at the bottom center and unable to take focus. Builder collects the view, size, vertical offset
 * and listener, then applies them to layout params created when the field is initialized. show()
 * and hide() set the view's visibility and add or remove it only when the attached flag says a
 * change is needed; each change reports onDone or onFailed through the listener. The WindowManager
 * is fetched from the top activity on first use and cached afterwards.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import mimo_1011.strings.codec.StringDecoder;

public class FloatingWindow {
    private boolean attached;
    /**
     * Initialized before any Builder setter runs, so setSize and setY overwrite these defaults.
     */
    private WindowManager.LayoutParams layoutParams = createLayoutParams();
    private Listener listener;
    private WindowManager windowManager;
    private View view;

    private FloatingWindow() {
    }

    public static class Builder {
        private View view;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private Listener listener;
        /**
         * Defaults to 0; with the bottom gravity set in createLayoutParams, this is the offset up
         * from the bottom edge.
         */
        private int y;

        public FloatingWindow.Builder withView(View view) {
            this.view = view;
            return this;
        }

        public FloatingWindow.Builder withSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public FloatingWindow.Builder withListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public FloatingWindow.Builder withY(int y) {
            this.y = y;
            return this;
        }

        public FloatingWindow build() {
            FloatingWindow floatingWindow = new FloatingWindow();
            floatingWindow.setView(this.view);
            floatingWindow.setSize(this.width, this.height);
            floatingWindow.setY(this.y);
            floatingWindow.setListener(this.listener);
            return floatingWindow;
        }
    }

    public interface Listener {
        void onFailed();

        void onDone();
    }

    private void setView(View view) {
        this.view = view;
    }

    private void setSize(int width, int height) {
        this.layoutParams.width = width;
        this.layoutParams.height = height;
    }

    private void setY(int y) {
        this.layoutParams.y = y;
    }

    private void setListener(Listener listener) {
        this.listener = listener;
    }

    private WindowManager getWindowManager() {
        // Once found, the manager is cached, so later calls keep the one from the activity that
        // was on top at that time.
        if (this.windowManager != null) {
            return this.windowManager;
        }
        Activity activity = TopActivityHolder.getInstance().getActivity();
        // With no top activity the result stays null and the lookup is retried on the next call.
        if (activity != null) {
            this.windowManager = (WindowManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        }
        return this.windowManager;
    }

    public void hide() {
        if (this.view == null) {
            dispatchFailed();
            return;
        }
        WindowManager manager = getWindowManager();
        if (manager == null) {
            dispatchFailed();
            return;
        }
        if (this.view != null) {
            this.view.setVisibility(View.GONE);
        }
        // A view that is not attached is only hidden, and neither callback fires.
        if (this.attached) {
            try {
                manager.removeViewImmediate(this.view);
                this.attached = false;
            } catch (Exception e) {
                // A removal that throws leaves attached true and reports onFailed, so a later
                // hide() tries the removal again.
                if (this.attached) {
                    dispatchFailed();
                    return;
                }
            } catch (Throwable th) {
                if (!this.attached) {
                    dispatchDone();
                } else {
                    dispatchFailed();
                }
                throw th;
            }
            dispatchDone();
        }
    }

    public void show() {
        if (this.view == null) {
            dispatchFailed();
            return;
        }
        WindowManager manager = getWindowManager();
        if (manager == null) {
            dispatchFailed();
            return;
        }
        if (this.view != null) {
            this.view.setVisibility(View.VISIBLE);
        }
        // An already attached view is only made visible again, with no callback.
        if (!this.attached) {
            try {
                // attached is set only after addView returns, so a throwing add leaves it false
                // and reports onFailed.
                manager.addView(this.view, this.layoutParams);
                this.attached = true;
            } catch (Exception e) {
                if (!this.attached) {
                    dispatchFailed();
                    return;
                }
            } catch (Throwable th) {
                if (this.attached) {
                    dispatchDone();
                } else {
                    dispatchFailed();
                }
                throw th;
            }
            if (this.attached) {
                dispatchDone();
            } else {
                dispatchFailed();
            }
        }
    }

    public WindowManager.LayoutParams createLayoutParams() {
        // The -2 arguments are WRAP_CONTENT, and the translucent format lets the window have
        // transparent pixels.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(-2, -2, PixelFormat.TRANSLUCENT);
        // Not focusable and not touch modal: keys stay with the activity, and touches outside the
        // view pass to the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        // An application window needs the token of an activity window, which the manager taken
        // from the top activity supplies.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return params;
    }

    // Reported when there is no view or window manager, or the window could not be changed
    private void dispatchFailed() {
        if (this.listener != null) {
            this.listener.onFailed();
        }
    }

    // Reported after the view was added to or removed from the window
    private void dispatchDone() {
        if (this.listener != null) {
            this.listener.onDone();
        }
    }
}
