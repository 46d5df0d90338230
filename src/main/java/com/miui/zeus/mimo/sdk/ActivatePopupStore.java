/*
 * Persists activation popup entries as one JSON list in a named preference store, together with a
 * stored entry count and a last-show timestamp. savePopupInfos merges new entries into the stored
 * list, optionally replacing entries that share an id, sorts by order ascending, then writes list
 * and count. removePopupInfo deletes the first id match and rewrites both. isEmpty reads only the
 * count, so every write of the list must also update the count. All access goes through the lazily
 * created PreferenceStore from getPrefs.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import mimo_1011.strings.decoder.StringDecoder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ActivatePopupStore {

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    private static final String PREFS_NAME = StringDecoder.decode(new byte[]{}, "");

    private static final String KEY_POPUP_LIST = StringDecoder.decode(new byte[]{}, "");

    private static final String KEY_COUNT = StringDecoder.decode(new byte[]{}, "");

    private static final String KEY_LAST_TIME = StringDecoder.decode(new byte[]{}, "");

    /**
     * Created on the first getPrefs call and reused for every later read and write.
     */
    private static PreferenceStore prefsHelper;

    public static void setLastShowTime(long time) {
        getPrefs().putLong(KEY_LAST_TIME, time);
    }

    public static long getLastShowTime() {
        return getPrefs().getLong(KEY_LAST_TIME, 0L);
    }

    /**
     * Returns null both when nothing is stored and when the JSON cannot be parsed, logging the
     * parse error, so callers treat a corrupt list like a missing one.
     */
    private static List<ActivatePopupInfo> loadPopupList() {
        String strData = getPrefs().getString(KEY_POPUP_LIST, null);
        if (TextUtils.isEmpty(strData)) {
            return null;
        } else {
            try {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // ActivatePopupInfo objects rather than generic maps.
                Type typeToken = new TypeToken<List<ActivatePopupInfo>>() {
                }.getType();
                return GsonHolder.getGson().fromJson(strData, typeToken);
            } catch (Exception e) {
                Logger.logError(TAG, e.getMessage());
                return null;
            }
        }
    }

    public static int getPopupCount() {
        return getPrefs().getInt(KEY_COUNT, 0);
    }

    /**
     * Because saves sort by order, the first non-null entry is the one with the smallest order
     * value; null entries at the front are skipped.
     */
    public static ActivatePopupInfo getFirstPopupInfo() {
        List<ActivatePopupInfo> popupInfoList = loadPopupList();
        if (popupInfoList == null || popupInfoList.isEmpty()) {
            return null;
        }

        int firstValidIndex = -1;
        for (int i = 0; i < popupInfoList.size(); ++i) {
            if (popupInfoList.get(i) != null) {
                firstValidIndex = i;
                break;
            }
        }

        if (firstValidIndex == -1) {
            return null;
        } else {
            return popupInfoList.get(firstValidIndex);
        }
    }

    private static PreferenceStore getPrefs() {
        if (prefsHelper == null) {
            prefsHelper = new PreferenceStore(PREFS_NAME);
        }
        return prefsHelper;
    }

    /**
     * Checks only the stored count, so no JSON is parsed.
     */
    public static boolean isEmpty() {
        return getPopupCount() == 0;
    }

    /**
     * Null or empty input changes nothing. With overwrite, stored entries whose id matches a new
     * entry are dropped first; without it, entries with the same id can coexist. When nothing is
     * stored yet, the caller's own list is sorted in place and saved.
     */
    public static void savePopupInfos(List<ActivatePopupInfo> newInfoList, boolean overwrite) {
        if (newInfoList != null && !newInfoList.isEmpty()) {
            List<ActivatePopupInfo> totalInfoList = loadPopupList();
            if (totalInfoList != null) {
                if (overwrite) {
                    List<ActivatePopupInfo> toRemoveList = new ArrayList<>();
                    for (ActivatePopupInfo activatePopupInfo : newInfoList) {
                        // Only the first stored entry with this id is found, so with overwrite a
                        // second stored duplicate of that id survives.
                        int index = indexOfPopup(totalInfoList, activatePopupInfo);
                        if (index != -1) {
                            toRemoveList.add(totalInfoList.get(index));
                        }
                    }
                    totalInfoList.removeAll(toRemoveList);
                }
                totalInfoList.addAll(newInfoList);
            } else {
                totalInfoList = newInfoList;
            }

            // Collections.sort is stable, so equal orders keep stored entries ahead of new ones;
            // stored orders 3,1 plus a new 2 become 1,2,3. Elements must be non-null here.
            Collections.sort(totalInfoList, new Comparator<ActivatePopupInfo>() {
                @Override
                public int compare(ActivatePopupInfo info1, ActivatePopupInfo info2) {
                    if (info1.getOrder() == info2.getOrder()) {
                        return 0;
                    } else if (info1.getOrder() < info2.getOrder()) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });
            getPrefs().putString(KEY_POPUP_LIST, GsonHolder.getGson().toJson(totalInfoList));
            // The count mirrors the list size so isEmpty and removePopupInfo can skip parsing.
            getPrefs().putInt(KEY_COUNT, totalInfoList.size());
        }
    }

    public static void clear() {
        getPrefs().clear();
    }

    public static void removePopupInfo(ActivatePopupInfo activatePopupInfo) {
        // A zero count returns early without loading the list.
        if (isEmpty()) {
            return;
        }

        List<ActivatePopupInfo> activatePopupInfos = loadPopupList();
        if (activatePopupInfos == null || activatePopupInfos.isEmpty()) {
            // A nonzero count with a missing or unparseable list resets the count to zero so the
            // two agree again.
            getPrefs().putInt(KEY_COUNT, 0);
            return;
        }

        int index = indexOfPopup(activatePopupInfos, activatePopupInfo);
        if (index == -1) {
            return;
        }
        activatePopupInfos.remove(index);
        getPrefs().putString(KEY_POPUP_LIST, GsonHolder.getGson().toJson(activatePopupInfos));
        getPrefs().putInt(KEY_COUNT, activatePopupInfos.size());
    }

    /**
     * Compares ids with == and skips null stored items; returns the first matching index or -1.
     * info must not be null.
     */
    private static int indexOfPopup(
            List<ActivatePopupInfo> popupInfoList, ActivatePopupInfo info) {
        for (int i = 0; i < popupInfoList.size(); i++) {
            ActivatePopupInfo item = popupInfoList.get(i);
            if (item != null && item.getId() == info.getId()) {
                return i;
            }
        }
        return -1;
    }
}
