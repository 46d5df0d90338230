/*
 * Wraps Java reflection to call methods and read or write fields by name, including private and
 * static members. getDeclared* lookups search only one class: the object's runtime class, or a
 * Class passed in. getMethod and getField find public members, including inherited ones, and
 * findField and findFieldInHierarchy walk up the superclasses. All helpers but
 * invokePublicMethodByName and findFieldInHierarchy call setAccessible(true) before use. Lookup
 * and invocation exceptions propagate, except that findFieldInHierarchy and getDeclaredFieldValue
 * return null for a missing field. The returnType parameters only fix the generic result type, and
 * the cast is unchecked, so a wrong type fails at the caller's assignment.
 */
package com.miui.zeus.mimo.sdk;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import mimo_1011.text.codec.StringDecoder;

public class ReflectUtils {
    /**
     * Looks only in o's runtime class, so a method declared in a superclass is not found
     * (invokeDeclaredMethodIn reaches those); exceptions thrown by the target arrive wrapped in
     * InvocationTargetException.
     */
    public static <T> T invokeDeclaredMethod(Object o, Class<T> returnType, String methodName, Class<?>[] paramTypes,
                                             Object... parameters)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {

        Method method = o.getClass().getDeclaredMethod(methodName, paramTypes);
        method.setAccessible(true);
        return (T) method.invoke(o, parameters);
    }

    /**
     * getMethod finds public methods, inherited ones included; setAccessible still matters when
     * the declaring class itself is not public.
     */
    public static <T> T invokePublicMethod(Object o, Class<T> returnType, String methodName, Class<?>[] paramTypes,
                                           Object... parameters)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {

        Method method = o.getClass().getMethod(methodName, paramTypes);
        method.setAccessible(true);
        return (T) method.invoke(o, parameters);
    }

    /**
     * Finds public fields only, inherited ones included; a missing name throws
     * NoSuchFieldException.
     */
    public static Object getPublicField(Object o, String fieldName) throws NoSuchFieldException, SecurityException,
            IllegalArgumentException, IllegalAccessException {

        Field field = o.getClass().getField(fieldName);
        field.setAccessible(true);
        return field.get(o);
    }

    /**
     * Searches o's class and then each superclass. null is returned both when no class declares
     * the field and when the field holds null.
     */
    public static Object getDeclaredFieldValue(Object o, String fieldName) throws Exception {
        Field field = findFieldInHierarchy(o.getClass(), fieldName);

        if (field == null) {
            return null;
        }

        field.setAccessible(true);
        return field.get(o);
    }

    /**
     * Same lookup as invokeDeclaredMethod, but the result comes back as a plain Object.
     */
    public static Object invokeDeclaredMethodByName(Object o, String methodName, Class<?>[] paramTypes,
                                                    Object... parameters)
            throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {

        Method method = o.getClass().getDeclaredMethod(methodName, paramTypes);
        method.setAccessible(true);
        return method.invoke(o, parameters);
    }

    /**
     * Unlike invokePublicMethod, this skips setAccessible, so invoking a public method whose
     * declaring class is not public can raise IllegalAccessException.
     */
    public static Object invokePublicMethodByName(Object o, String methodName, Class<?>[] paramTypes,
                                                  Object... parameters)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {

        Method method = o.getClass().getMethod(methodName, paramTypes);
        return method.invoke(o, parameters);
    }

    /**
     * The method is looked up in clazz rather than in instance's class, which reaches private
     * methods declared in a superclass. instance must be a clazz or a subclass of it, otherwise
     * invoke throws IllegalArgumentException.
     */
    public static Object invokeDeclaredMethodIn(Object instance, String methodName, Class<?> clazz,
                                                Class<?>[] paramTypes, Object... parameters)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {

        Method method = clazz.getDeclaredMethod(methodName, paramTypes);
        method.setAccessible(true);
        return method.invoke(instance, parameters);
    }

    /**
     * Reads only fields declared directly in instance's runtime class.
     */
    public static Object getDeclaredFieldNamed(Object instance, String fieldName)
            throws NoSuchFieldException, SecurityException,
            IllegalArgumentException, IllegalAccessException {

        Field field = instance.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(instance);
    }

    /**
     * Passes null as the receiver, so the target must be static; for an instance method, invoke
     * throws NullPointerException.
     */
    public static <T> T invokeStaticMethodAs(Class<?> clazz, Class<T> returnType, String methodName,
                                             Class<?>[] paramTypes, Object... parameters)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {

        Method method = clazz.getDeclaredMethod(methodName, paramTypes);
        method.setAccessible(true);
        return (T) method.invoke(null, parameters);
    }

    /**
     * Reads a static field declared directly in clazz; the null receiver is ignored for static
     * fields.
     */
    public static Object getStaticFieldValue(Class<?> clazz, String fieldName) throws NoSuchFieldException,
            SecurityException, IllegalArgumentException, IllegalAccessException {

        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(null);
    }

    public static Object invokeStaticMethod(Class<?> clazz, String methodName, Class<?>[] paramTypes,
                                            Object... parameters)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {

        Method method = clazz.getDeclaredMethod(methodName, paramTypes);
        method.setAccessible(true);
        return method.invoke(null, parameters);
    }

    /**
     * Writes a field declared directly in o's runtime class; a value of the wrong type raises
     * IllegalArgumentException.
     */
    public static void setDeclaredField(Object o, String fieldName, Object fieldValue) throws NoSuchFieldException,
            SecurityException, IllegalArgumentException, IllegalAccessException {

        Field field = o.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(o, fieldValue);
    }

    /**
     * Like setDeclaredField, but the field is looked up in clazz, so a field declared in a
     * superclass of o can be written.
     */
    public static void setDeclaredFieldIn(Object o, Class<?> clazz, String fieldName, Object fieldValue)
            throws NoSuchFieldException,
            SecurityException, IllegalArgumentException, IllegalAccessException {

        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(o, fieldValue);
    }

    /**
     * Looks only in the object's runtime class and returns the method already made accessible, so
     * callers can invoke it repeatedly without further setup.
     */
    public static Method findDeclaredMethod(Object object, String name, Class<?>... parameterTypes)
            throws NoSuchMethodException {

        Class<?> clazz = object.getClass();
        if (clazz == null) {
            throw new NoSuchMethodException(
                    StringDecoder.decode(new byte[]{}, "") + name +
                            StringDecoder.decode(new byte[]{}, "")
                            +
                            Arrays.asList(parameterTypes) + StringDecoder.decode(new byte[]{},
                            "") + object.getClass());
        }

        Method method = clazz.getDeclaredMethod(name, parameterTypes);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }

        return method;
    }

    /**
     * Walks from the object's class up through each superclass and returns the first field with
     * that name, so a subclass field hides one of the same name higher up. It throws only after
     * the walk passes Object, whose superclass is null.
     */
    public static Field findField(Object object, String name) throws NoSuchFieldException {
        Class<?> clazz = object.getClass();
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(name);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchFieldException(
                StringDecoder.decode(new byte[]{}, "") + name +
                        StringDecoder.decode(new byte[]{}, "") +
                        object.getClass());
    }

    /**
     * Reads a field declared directly in o's runtime class, cast unchecked to T.
     */
    public static <T> T getDeclaredFieldAs(Object o, String fieldName, Class<T> returnType) throws NoSuchFieldException,
            SecurityException, IllegalArgumentException, IllegalAccessException {

        Field field = o.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        return (T) field.get(o);
    }

    /**
     * The field is looked up in clazz but read from instance, which reaches private fields
     * declared in a superclass.
     */
    public static Object getDeclaredFieldFrom(Object instance, Class<?> clazz, String fieldName)
            throws NoSuchFieldException,
            SecurityException, IllegalArgumentException, IllegalAccessException {

        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(instance);
    }

    /**
     * Recursive form of the superclass walk in findField, one call per class level. It returns
     * null instead of throwing and leaves the field's accessibility unchanged.
     */
    public static Field findFieldInHierarchy(Class<?> clazz, String fieldName) {
        if (clazz == null) {
            return null;
        }

        try {
            return clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            return findFieldInHierarchy(clazz.getSuperclass(), fieldName);
        }
    }

    /**
     * Writes a static field declared directly in clazz, ignoring the null receiver.
     */
    public static void setStaticField(Class<?> clazz, String fieldName, Object fieldValue) throws NoSuchFieldException,
            SecurityException, IllegalArgumentException, IllegalAccessException {

        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, fieldValue);
    }

    /**
     * Static counterpart of getDeclaredFieldAs, cast unchecked to T.
     */
    public static <T> T getStaticFieldAs(Class<?> clazz, String fieldName, Class<T> returnType)
            throws NoSuchFieldException, SecurityException,
            IllegalArgumentException, IllegalAccessException {

        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return (T) field.get(null);
    }

    /**
     * Same as invokeDeclaredMethodIn with the class and instance arguments in the opposite order.
     */
    public static Object invokeMethodOn(Class<? extends Object> clazz, Object instance, String methodName,
                                        Class<?>[] paramTypes, Object... parameters)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {

        Method method = clazz.getDeclaredMethod(methodName, paramTypes);
        method.setAccessible(true);
        return method.invoke(instance, parameters);
    }
}
