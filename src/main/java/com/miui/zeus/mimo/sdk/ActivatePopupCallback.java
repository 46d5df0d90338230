/*
 * Contract for showing and dismissing an activation reminder popup. The popup reports its open and
 * cancel clicks and its show and dismiss to the listener it is given.
 */
package com.miui.zeus.mimo.sdk;

import android.view.View;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupInfo;

/**
 * 一个激活提醒弹窗
 */
public interface ActivatePopupCallback {
    void show(ActivatePopupInfo popupInfo, ActivatePopupActionListener listener);

    void dismiss();

    /**
     * 弹窗上的操作与显示状态
     */
    interface ActivatePopupActionListener {
        void onOpenClick(View view);

        void onCancelClick(View view);

        void onShow();

        void onDismiss();
    }
}
