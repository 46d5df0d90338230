/*
 * Turns resource names into runtime ids for the application package that the SDK environment
 * reports. Each typed getter passes a fixed type string to getResourceId, which asks the app's
 * Resources by name, type and package. An unknown name yields 0. getStyleableArray instead uses
 * reflection on a class in the given context's package and returns the named int array field.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Field;

public class ResourceLookup {
    public static int getResourceId(String resourceType, String resourceName) {
        Context appContext = SdkEnvironment.getAppContext();
        return appContext.getResources().getIdentifier(resourceName, resourceType, appContext.getPackageName());
    }

    public static int getIdResId(String resourceName) {
        return getResourceId(mimo_1011.s.s.s.d(new byte[]{}, ""), resourceName);
    }

    public static int getStringResId(String resourceName) {
        return getResourceId(mimo_1011.s.s.s.d(new byte[]{}, ""), resourceName);
    }

    public static int getDrawableResId(String resourceName) {
        return getResourceId(mimo_1011.s.s.s.d(new byte[]{}, ""), resourceName);
    }

    public static int getLayoutResId(String resourceName) {
        return getResourceId(mimo_1011.s.s.s.d(new byte[]{}, ""), resourceName);
    }

    public static int getStyleResId(String resourceName) {
        return getResourceId(mimo_1011.s.s.s.d(new byte[]{}, ""), resourceName);
    }

    public static int getColorResId(String resourceName) {
        return getResourceId(mimo_1011.s.s.s.d(new byte[]{}, ""), resourceName);
    }

    /**
     * Any failure, from a missing class to a field that is not an int array, is swallowed. That
     * case and a name with no match both return an empty array, never null.
     */
    public static int[] getStyleableArray(Context context, String styleableName) {
        try {
            for (Field rclassField : Class.forName(context.getPackageName() + mimo_1011.s.s.s.d(new byte[]{}, "")).getFields()) {
                if (TextUtils.equals(rclassField.getName(), styleableName)) {
                    return (int[]) rclassField.get(null);
                }
            }
        } catch (Throwable th) {
        }
        return new int[0];
    }
}
