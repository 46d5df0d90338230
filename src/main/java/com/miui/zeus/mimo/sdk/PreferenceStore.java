/*
 * Wraps one private SharedPreferences file, looked up by name through the SDK's app context when
 * the store is built. Without a context, prefs stay null: each getter returns the caller's
 * default, getAll an empty map and contains false, and each writer does nothing. Every writer
 * opens its own editor and ends with apply(), so the in-memory values change at once and the disk
 * write happens in the background. getStringSetSafe gives callers a set of their own to change.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PreferenceStore {
    private SharedPreferences prefs;

    public PreferenceStore(String prefsName) {
        Context context = SdkEnvironment.getAppContext();
        // Without an app context, prefs stay null for the life of this object, even if a context
        // becomes available later.
        if (context != null) {
            this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
    }

    public Map<String, ?> getAll() {
        if (this.prefs == null) {
            // A fresh empty map is returned, so callers may iterate it without a null check.
            return new HashMap<>();
        }
        return this.prefs.getAll();
    }

    public void putFloat(String key, float value) {
        if (this.prefs != null) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putFloat(key, value);
            editor.apply();
        }
    }

    public void remove(String key) {
        if (this.prefs != null) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    public void removeAll(String[] keys) {
        // All keys are removed through one editor and one apply(); null or empty keys in the array
        // are skipped.
        if (!CollectionUtils.isArrayEmpty(keys) && this.prefs != null) {
            SharedPreferences.Editor editor = this.prefs.edit();
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    editor.remove(key);
                }
            }
            editor.apply();
        }
    }

    public int getInt(String key, int defaultValue) {
        if (this.prefs == null) {
            return defaultValue;
        }
        return this.prefs.getInt(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        if (this.prefs != null) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    public boolean contains(String key) {
        if (this.prefs == null) {
            return false;
        }
        return this.prefs.contains(key);
    }

    public void putInt(String key, int value) {
        if (this.prefs != null) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public void putStringSet(String key, Set<String> value) {
        if (this.prefs != null) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putStringSet(key, value);
            editor.apply();
        }
    }

    public void putLong(String key, long value) {
        if (this.prefs != null) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

    public void clear() {
        if (this.prefs != null) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.clear();
            editor.apply();
        }
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        if (this.prefs == null) {
            // The set SharedPreferences returns is its own stored instance; use getStringSetSafe
            // when the result will be changed.
            return defaultValue;
        }
        return this.prefs.getStringSet(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        if (this.prefs == null) {
            return defaultValue;
        }
        return this.prefs.getFloat(key, defaultValue);
    }

    public void putString(String key, String value) {
        if (this.prefs != null) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    public String getString(String key, String defaultValue) {
        if (this.prefs == null) {
            return defaultValue;
        }
        return this.prefs.getString(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        if (this.prefs == null) {
            return defaultValue;
        }
        return this.prefs.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (this.prefs == null) {
            return defaultValue;
        }
        return this.prefs.getBoolean(key, defaultValue);
    }

    /**
     * A null store or a null stored value yields a new empty set, not defaultValue; otherwise the
     * stored or default set is copied, so changes to the result never reach the preferences.
     */
    public static Set<String> getStringSetSafe(PreferenceStore preferenceStore, String key, Set<String> defaultValue) {
        if (preferenceStore == null) {
            return new HashSet<>();
        }
        Set<String> result = preferenceStore.getStringSet(key, defaultValue);
        if (result == null) {
            return new HashSet<>();
        }
        return new HashSet<>(result);
    }
}
