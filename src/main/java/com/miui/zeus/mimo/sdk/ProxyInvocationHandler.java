/*
 * Serves as the handler behind a dynamic proxy and answers each call by its method name, compared
 * in order against decoded names. The first three matches return at once with a fixed false or a
 * fixed string. Later matches only write debug logs through Logger, and every call that reaches
 * the end returns null.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import mimo_1011.string.decoder.StringDecoder;

public class ProxyInvocationHandler implements InvocationHandler {

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();

        if (TextUtils.equals(methodName, StringDecoder.decode(new byte[]{}, ""))) {
            return false;
        }

        if (TextUtils.equals(methodName, StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (TextUtils.equals(methodName, StringDecoder.decode(new byte[]{}, ""))) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        try {

            // Uses args[0] as the tag and args[1] as the message; a missing or non-String argument
            // throws, and the catch swallows it.
            if (TextUtils.equals(methodName, StringDecoder.decode(new byte[]{}, ""))) {
                Logger.logDebug((String) args[0], (String) args[1]);
            }
        } catch (Exception e) {
        }

        if (TextUtils.equals(methodName, StringDecoder.decode(new byte[]{}, ""))) {
            Logger.logDebug(SdkEntry.TAG, StringDecoder.decode(new byte[]{}, ""));
        }

        try {
            // args[0] is unboxed as a boolean; when false, args[1] is appended to the fixed
            // message, and a bad or missing argument is swallowed.
            if (TextUtils.equals(methodName, StringDecoder.decode(new byte[]{}, ""))) {

                boolean b = (boolean) args[0];
                if (b)
                    Logger.logDebug(SdkEntry.TAG, StringDecoder.decode(new byte[]{}, ""));
                else
                    Logger.logDebug(SdkEntry.TAG, StringDecoder.decode(new byte[]{}, "") + args[1]);
            }
        } catch (Exception e) {
        }
        return null;
    }
}
