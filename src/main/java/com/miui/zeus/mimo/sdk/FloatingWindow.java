package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import mimo_1011.strings.codec.StringDecoder;

public class FloatingWindow {
    private boolean attached;
    private WindowManager.LayoutParams layoutParams = createLayoutParams();
    private Listener listener;
    private WindowManager windowManager;
    private View view;

    private FloatingWindow() {
    }

    public static class Builder {
        private View view;
        private int height = -2;
        private int width = -2;
        private Listener listener;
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
        if (this.windowManager != null) {
            return this.windowManager;
        }
        Activity activity = TopActivityHolder.getInstance().getActivity();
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
            this.view.setVisibility(8);
        }
        if (this.attached) {
            try {
                manager.removeViewImmediate(this.view);
                this.attached = false;
            } catch (Exception e) {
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
            this.view.setVisibility(0);
        }
        if (!this.attached) {
            try {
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
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(-2, -2, -3);
        params.flags = 196648;
        params.type = 2;
        params.gravity = 81;
        params.width = -2;
        params.height = -2;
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
