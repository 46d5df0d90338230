/*
 * Holds three string constants decoded when the class loads, and a helper that looks up a class by
 * name.
 */
package com.miui.zeus.mimo.sdk;

public class SdkEntry {

    public static final String TAG = mimo_1011.util.strings.StringDecoder.decode(new byte[]{}, "");
    public static final String classNameA = mimo_1011.util.strings.StringDecoder.decode(new byte[]{}, "");

    public static final String classNameB = mimo_1011.util.strings.StringDecoder.decode(new byte[]{}, "");

    private static Class<?> loadClass(String className){
        Class<?> clazz = null;
        try {
            // Any Exception from Class.forName, such as ClassNotFoundException, yields null
            // instead of propagating.
            clazz = Class.forName(className);
        } catch (Exception ex){
            // class not available, return null
        }
        return clazz;
    }

}
