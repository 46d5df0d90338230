/*
 * Null-safe size, emptiness and indexed-lookup helpers for collections, maps, arrays and org.json
 * containers. Each emptiness check goes through the matching size method, which treats null as
 * size 0. Null and empty inputs therefore give the same answer everywhere.
 */
package com.miui.zeus.mimo.sdk;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * A null list becomes the shared immutable Collections.EMPTY_LIST, so callers must not add to
     * the result; the same holds for the set and map variants.
     */
    public static List nullToEmptyList(List sourceList) {
        return sourceList == null ? Collections.EMPTY_LIST : sourceList;
    }

    public static int sizeOfMap(Map sourceMap) {
        return sourceMap != null ? sourceMap.size() : 0;
    }

    public static boolean isMapEmpty(Map sourceMap) {
        return sizeOfMap(sourceMap) == 0;
    }

    public static boolean isMapNotEmpty(Map sourceMap) {
        return !isMapEmpty(sourceMap);
    }

    public static Set nullToEmptySet(Set sourceSet) {
        return sourceSet == null ? Collections.EMPTY_SET : sourceSet;
    }

    public static boolean isCollectionEmpty(Collection collection) {
        return sizeOfCollection(collection) == 0;
    }

    public static boolean isCollectionNotEmpty(Collection collection) {
        return !isCollectionEmpty(collection);
    }

    public static Map nullToEmptyMap(Map sourceMap) {
        return sourceMap == null ? Collections.EMPTY_MAP : sourceMap;
    }

    public static <T> boolean isArrayEmpty(T[] array) {
        return sizeOfArray(array) == 0;
    }

    public static <T> boolean isArrayNotEmpty(T[] array) {
        return !isArrayEmpty(array);
    }

    public static int sizeOfCollection(Collection collection) {
        return collection != null ? collection.size() : 0;
    }

    public static boolean isJsonArrayEmpty(JSONArray jsonArray) {
        return sizeOfJsonArray(jsonArray) == 0;
    }

    public static boolean isJsonArrayNotEmpty(JSONArray jsonArray) {
        return !isJsonArrayEmpty(jsonArray);
    }

    public static <T> int sizeOfArray(T[] array) {
        return array != null ? array.length : 0;
    }

    public static boolean isJsonObjectEmpty(JSONObject jsonObject) {
        return sizeOfJsonObject(jsonObject) == 0;
    }

    public static boolean isJsonObjectNotEmpty(JSONObject jsonObject) {
        return !isJsonObjectEmpty(jsonObject);
    }

    public static int sizeOfJsonArray(JSONArray jsonArray) {
        return jsonArray != null ? jsonArray.length() : 0;
    }

    public static int sizeOfJsonObject(JSONObject jsonObject) {
        return jsonObject != null ? jsonObject.length() : 0;
    }

    /**
     * Returns null for a null list, a negative position, or a position at or past the size. For a
     * list of size 3, position 2 gives the last item and position 3 gives null. A null return can
     * also mean the stored element itself is null.
     */
    public static <T> T getListItemOrNull(List<T> sourceList, int position) {
        return sourceList != null
                && position >= 0
                && sizeOfCollection(sourceList) > position ? sourceList.get(position)
                : null;
    }

    /**
     * A null map gives null, as does a missing key or a key mapped to null.
     */
    public static <K, V> V getMapValueOrNull(Map<K, V> sourceMap, K key) {
        if (sourceMap == null) return null;
        return sourceMap.get(key);
    }

    /**
     * Same bounds rules as getListItemOrNull, applied to the array length.
     */
    public static <T> T getArrayItemOrNull(T[] array, int position) {
        return array != null
                && position >= 0
                && sizeOfArray(array) > position ? array[position]
                : null;
    }
}
