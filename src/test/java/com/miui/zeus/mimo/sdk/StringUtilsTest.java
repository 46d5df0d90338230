/*
 * Checks StringUtils: its parsers, which return the given default on null, empty or malformed
 * input, its small string helpers, and how equalsIgnoreCase handles case, nulls and length.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {
    @Test
    public void parsersFallBackToTheDefaultOnEmptyOrBadInput() {
        assertEquals(42, StringUtils.parseInt("42", 7));
        assertEquals(7, StringUtils.parseInt("4x", 7));
        assertEquals(7, StringUtils.parseInt(null, 7));
        // 9,000,000,000 is beyond the int range, so parseLong must not go through int.
        assertEquals(9000000000L, StringUtils.parseLong("9000000000", 1L));
        assertEquals(1L, StringUtils.parseLong("", 1L));
        assertTrue(StringUtils.parseBoolean("true", false));
        assertTrue(StringUtils.parseBoolean(null, true));
        assertTrue(StringUtils.isInteger("-12"));
        // A leading minus sign is accepted; a decimal point is not.
        assertFalse(StringUtils.isInteger("1.5"));
        assertEquals("d", StringUtils.defaultIfEmpty("", "d"));
        assertEquals("", StringUtils.nullToEmpty(null));
    }

    @Test
    public void equalsIgnoreCaseComparesLettersWithoutCase() {
        assertTrue(StringUtils.equalsIgnoreCase("MiMo", "mImO"));
        assertTrue(StringUtils.equalsIgnoreCase(null, null));
        assertFalse(StringUtils.equalsIgnoreCase("abc", "abd"));
        // '0' and 'P' differ by 0x20, the same gap as between a lowercase letter and its uppercase
        // form, so this shows the case fold is applied only to letters.
        assertFalse(StringUtils.equalsIgnoreCase("0", "P"));
        assertFalse(StringUtils.equalsIgnoreCase("abc", "ab"));
        assertFalse(StringUtils.equalsIgnoreCase("abc", null));
    }
}
