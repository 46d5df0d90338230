/*
 * Shows an activation popup over the current top activity and removes it when the app goes to the
 * background. The constructor registers the manager with the ad listener registry. show builds the
 * styled view and wires its open and cancel buttons and its window attach and detach to the
 * caller's listener. It then hands the view to a floating controller along with the popup's show
 * duration. dismiss unregisters the manager and hides the controller, and onStateChanged calls
 * dismiss on a background change.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupInfo;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

public class ActivatePopupManager implements ActivatePopupCallback, AdListener {
    private FloatingView popupController;

    public ActivatePopupManager() {
        AdListenerRegistry.getInstance().addListener(this);
    }

    @Override
    public void show(ActivatePopupInfo popupInfo, final ActivatePopupActionListener listener) {
        Activity activity = TopActivityHolder.getInstance().getActivity();

        // Returns without touching the listener when there is no live activity, so in that case
        // onShow and onDismiss never fire.
        if (activity == null || ActivityUtils.isActivityFinished(activity)) {
            return;
        }

        // 创建视图
        ActivatePopupStyleViewB popupView = ActivatePopupStyleViewB.newInstance(activity);
        popupView.setImage(popupInfo.getImage());
        popupView.setTitle(buildTitle(popupInfo));
        popupView.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenClick(v);
                }
            }
        });
        popupView.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(v);
                }
            }
        });
        // onShow and onDismiss follow the view entering and leaving a window, not calls on the
        // controller.
        popupView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

        // Only the most recent controller is kept, so dismiss acts on that one.
        popupController = FloatingView.create(popupView, popupInfo.getShowDuration());
        popupController.show();
    }

    @Override
    public void dismiss() {
        AdListenerRegistry.getInstance().removeListener(this);

        // The null check lets dismiss run before any show or more than once, and clearing the
        // field makes any later hide a no-op.
        if (popupController != null) {
            popupController.hide();
            popupController = null;
        }
    }

    private String buildTitle(ActivatePopupInfo popupInfo) {
        // Joins four decoded fragments around the app name, using "" for a null or empty name so
        // the text "null" never reaches the title.
        return new StringBuilder(mimo_1011.s.s.s.d(new byte[]{}, ""))
                .append(mimo_1011.s.s.s.d(new byte[]{}, ""))
                .append(TextUtils.isEmpty(popupInfo.getAppName()) ? "" : popupInfo.getAppName())
                .append(mimo_1011.s.s.s.d(new byte[]{}, ""))
                .append(mimo_1011.s.s.s.d(new byte[]{}, ""))
                .toString();
    }

    @Override
    public void onStateChanged(boolean inBackground) {
        // Only a move to the background dismisses, and a return to the foreground does nothing.
        if (inBackground) {
            dismiss();
        }
    }
}
