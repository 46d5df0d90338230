/*
 * Shows a timed popup for an ActivatePopupInfo on top of the current foreground activity and
 * passes its button, show and dismiss events to a listener supplied by the caller. The instance
 * registers itself with AdListenerRegistry when it is constructed, so onStateChanged can close the
 * popup when the app goes to the background. dismiss unregisters it again. Back presses and
 * outside touches are disabled, so the popup closes only on its timer, on that background signal,
 * or when a caller invokes dismiss. The dialog field refers to the latest Dialog that show
 * created.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupInfo;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

import mimo_1011.strings.codec.StringDecoder;

public class ActivatePopupDialog implements ActivatePopupCallback, AdListener {

    /**
     * Set by show and cleared by dismiss, but only when the dialog was still showing at that
     * moment.
     */
    private Dialog dialog;

    /**
     * Registration happens here and not in show, so the instance listens from creation until its
     * first dismiss, even if show is never called.
     */
    public ActivatePopupDialog() {
        AdListenerRegistry.getInstance().addListener(this);
    }

    @Override
    public void show(final ActivatePopupInfo popupInfo, final ActivatePopupCallback.ActivatePopupActionListener listener) {
        // When there is no info or no live activity to attach to, nothing is shown and the
        // listener gets no callback at all.
        if (popupInfo == null) {
            return;
        }
        Activity activity = TopActivityHolder.getInstance().getActivity();
        if (activity == null || ActivityUtils.isActivityFinished(activity)) {
            return;
        }
        ActivatePopupStyleViewA view = ActivatePopupStyleViewA.create(activity);
        view.setTitle(this.buildTitle(popupInfo));
        view.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancelClick(view);
                }
            }
        });
        view.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onOpenClick(view);
                }
            }
        });
        // Auto-dismiss after getShowDuration milliseconds. The runnable is posted on the view and
        // goes through dismiss, so it also unregisters the background listener.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, popupInfo.getShowDuration());

        // The Dialog theme is a style resource looked up at runtime by ResourceLookup from a
        // decoded name.
        this.dialog = new Dialog(activity, ResourceLookup.getStyleResId(
                StringDecoder.decode(new byte[] {}, "")));
        this.dialog.setContentView(view);
        this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        // Sets the width to the screen width minus a 12 dp margin on each side, with the height
        // wrapping content. For example, on a 1080 px screen where 12 dp is 36 px, the width is
        // 1008 px.
        adjustDialogWidth(dialog);
        // With both flags off the user cannot close the popup by back press or outside tap. The
        // listener's button handling, the timer or a background switch must end it.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);
        this.dialog.show();
    }

    @Override
    public void dismiss() {
        // Unregisters first, so a later background change cannot call back even when no dialog is
        // showing. The field is nulled only after a real dismiss, which fires the listener's
        // onDismiss.
        AdListenerRegistry.getInstance().removeListener(this);
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * Joins fixed decoded fragments around the app name. A null or empty name adds nothing, rather
     * than the text null.
     */
    private String buildTitle(ActivatePopupInfo popupInfo) {
        StringBuilder builder = new StringBuilder(StringDecoder.decode(new byte[] {}, ""));
        builder.append(StringDecoder.decode(new byte[] {}, "")).append(TextUtils.isEmpty(popupInfo.getAppName()) ? "" : popupInfo.getAppName()).append(StringDecoder.decode(new byte[] {}, ""))
                .append(StringDecoder.decode(new byte[] {}, ""));
        return builder.toString();
    }

    private void adjustDialogWidth(Dialog dialog) {
        Window window = dialog.getWindow();
        // Without a window or its attributes, the dialog keeps the default size from its theme.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (params == null) {
            return;
        }
        int deviceWidth = AndroidUtils.getScreenWidth(SdkEnvironment.getAppContext());
        params.width = deviceWidth - AndroidUtils.dpToPx(SdkEnvironment.getAppContext(), 12.0f) * 2;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onStateChanged(boolean inBackground) {
        // Only a move to the background closes the popup; a return to the foreground does nothing.
        if (inBackground) {
            dismiss();
        }
    }
}
