/*
 * Checks that CollectionUtils' lookups and emptiness tests accept out-of-range indexes and null
 * lists, arrays, maps and JSON values, answering null, true or an empty list rather than throwing.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionUtilsTest {
    @Test
    public void nullSafeSizesAndLookups() {
        List<String> list = Arrays.asList("a", "b");
        assertEquals("b", CollectionUtils.getListItemOrNull(list, 1));
        // Index 2 equals the list's size and -1 is below zero, so both bounds are checked.
        assertNull(CollectionUtils.getListItemOrNull(list, 2));
        assertNull(CollectionUtils.getListItemOrNull(list, -1));
        assertNull(CollectionUtils.getArrayItemOrNull(new String[]{"x"}, 1));
        assertNull(CollectionUtils.getMapValueOrNull(null, "k"));
        assertEquals("v", CollectionUtils.getMapValueOrNull(Collections.singletonMap("k", "v"), "k"));
        assertTrue(CollectionUtils.isCollectionEmpty(null));
        assertTrue(CollectionUtils.nullToEmptyList(null).isEmpty());
        // put(1) gives the array one element, so it counts as not empty.
        assertTrue(CollectionUtils.isJsonArrayNotEmpty(new JSONArray().put(1)));
        assertTrue(CollectionUtils.isJsonObjectEmpty(null));
    }
}
