/*
 * Chooses between two package-name constants. The primary one is used only when a Boolean flag
 * read reflectively from a class is true and that package is installed; otherwise the default is
 * returned. Every lookup fails closed: a missing class or field, a non-Boolean value or a
 * package-manager error counts as false or null.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.lang.reflect.Field;

import mimo_1011.strings.codec.StringDecoder;

public class PackageResolver {

    private PackageResolver() {
    }

    public static final String PRIMARY_PACKAGE = StringDecoder.decode(new byte[]{}, "");
    public static final String DEFAULT_PACKAGE = StringDecoder.decode(new byte[]{}, "");

    public static String resolvePackageName(Context context) {
        if (isFlagEnabled() && isPackageInstalled(context, PRIMARY_PACKAGE)) {
            return PRIMARY_PACKAGE;
        }
        return DEFAULT_PACKAGE;
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo info = getPackageInfoSafe(context, packageName, 0);
        // A package counts as installed only if the package manager returns info with application
        // info attached.
        return info != null && info.applicationInfo != null;
    }

    public static PackageInfo getPackageInfoSafe(Context context, String pkg, int flag) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, flag);
        } catch (Exception ignored) {
        }
        return null;
    }

    private static boolean isFlagEnabled() {
        try {
            Class<?> c = Class.forName(StringDecoder.decode(new byte[]{}, ""));
            Field f = c.getField(StringDecoder.decode(new byte[]{}, ""));
            // The null receiver means the field must be static; a value that is not a Boolean
            // counts as disabled.
            Object v = f.get(null);
            if (v instanceof Boolean) {
                return (Boolean) v;
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
