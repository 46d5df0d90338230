package com.miui.zeus.mimo.sdk.activate;

import com.miui.zeus.mimo.sdk.ActivatePopupCallback;
import com.miui.zeus.mimo.sdk.ActivatePopupDialog;
import com.miui.zeus.mimo.sdk.ActivatePopupManager;

/**
 * 激活提醒的样式：A 为对话框，B 为底部浮条
 */
public enum ActivatePopupStyleType {
    POPUP_A,
    POPUP_B;

    /**
     * @return the style of the value (its ordinal), {@link #POPUP_A} when unknown
     */
    public static ActivatePopupStyleType typeOf(int value) {
        // Only 1, POPUP_B's ordinal, selects B; 0, negatives and unknown values give A. Reordering
        // the constants changes what stored values mean.
        return value == POPUP_B.ordinal() ? POPUP_B : POPUP_A;
    }

    /**
     * @return a new popup of this style
     */
    public ActivatePopupCallback create() {
        return this == POPUP_B ? new ActivatePopupManager() : new ActivatePopupDialog();
    }
}
