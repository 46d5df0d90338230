/*
 * Exercises ReflectUtils on two nested classes whose members are all private. Base holds a field
 * that is reached only from a Child instance through the superclass. Child has an instance field,
 * a static field and a method whose result depends on that field, so a field write can be seen
 * through a later call. Lookups that find nothing either return null or throw, depending on the
 * method.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ReflectUtilsTest {
    static class Base {
        private String secret = "base";
    }

    static class Child extends Base {
        private static int counter = 1;
        private int value = 3;

        private int twice(int x) {
            return 2 * x + value;
        }
    }

    @Test
    public void reachesPrivateMembersThroughTheHierarchy() throws Exception {
        Child child = new Child();
        // twice(5) is 2 × 5 + value, which is 3 here, giving 13; after value is set to 10 below,
        // it gives 20.
        assertEquals(Integer.valueOf(13), ReflectUtils.invokeDeclaredMethod(child, Integer.class, "twice",
                new Class<?>[]{int.class}, 5));
        assertEquals("base", ReflectUtils.getDeclaredFieldValue(child, "secret"));
        // An absent field gives null here, while findField below throws for the same name.
        assertNull(ReflectUtils.getDeclaredFieldValue(child, "none"));
        assertEquals("base", ReflectUtils.findField(child, "secret").get(child));
        assertEquals(13, ReflectUtils.invokeDeclaredMethodByName(child, "twice", new Class<?>[]{int.class}, 5));

        ReflectUtils.setDeclaredField(child, "value", 10);
        assertEquals(Integer.valueOf(20), ReflectUtils.invokeDeclaredMethod(child, Integer.class, "twice",
                new Class<?>[]{int.class}, 5));
        ReflectUtils.setStaticField(Child.class, "counter", 4);
        assertEquals(Integer.valueOf(4), ReflectUtils.getStaticFieldAs(Child.class, "counter", Integer.class));
    }

    @Test
    public void missingMembersThrow() throws Exception {
        try {
            ReflectUtils.findField(new Child(), "none");
            fail();
        } catch (NoSuchFieldException expected) {
            // searched the whole hierarchy
        }
        try {
            ReflectUtils.findDeclaredMethod(new Child(), "none");
            fail();
        } catch (NoSuchMethodException expected) {
            // not declared
        }
    }
}
