/*
 * A non-instantiable holder for one static helper that attaches a click listener to a view that
 * may be null.
 */
package com.miui.zeus.mimo.sdk.common;

import android.view.View;

public final class ViewClickHelper {
    private ViewClickHelper() {
    }

    /**
     * 视图为空时不做任何事
     */
    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
