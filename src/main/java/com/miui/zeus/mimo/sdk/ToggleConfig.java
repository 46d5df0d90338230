/*
 * Holds a single mutable on/off flag, false until set.
 */
package com.miui.zeus.mimo.sdk;

public final class ToggleConfig {
    public boolean enabled;
}
