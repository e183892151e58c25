/*
 * Wraps java.lang.reflect to build objects from a class name and to call methods by name,
 * reporting every caught checked reflection failure as one ReflectionException. The public invoke
 * overloads all funnel into the private invokeMethod. A static call passes a class name and no
 * instance, while an instance call uses the object's runtime class. Only public constructors and
 * methods are found, inherited ones included. The getMethod helpers return null instead of
 * throwing, and invokeMethod turns that null into a wrapped NullPointerException.
 */
package com.widget.HorizontalVariableListView.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helper class used to reflect on runtime classes and instantiate them.
 * 反射用的
 */
public class ReflectionUtils {

    public static final class ReflectionException extends Exception {
        private static final long serialVersionUID = 1L;

        public ReflectionException(Throwable cause) {
            super(cause);
        }

        public ReflectionException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Picks the public constructor whose parameter types match exactly. For example,
     * "java.lang.StringBuilder" with {String.class} and "a" returns a StringBuilder holding "a".
     * The result type is an unchecked cast, so a wrong T fails only at the caller's assignment.
     */
    public static <T> T createInstance(String className, Class<?>[] parameterTypes, Object... parameterValues) throws ReflectionException {
        if (parameterTypes.length != parameterValues.length) {
            throw new ReflectionException("parameterTypes and parameterValues must have the same length");
        }
        Class<T> cls;
        try {
            // Class.forName also runs static initializers, and a failing initializer surfaces as
            // the ExceptionInInitializerError caught below.
            cls = (Class<T>) Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new ReflectionException(e);
        } catch (ExceptionInInitializerError e) {
            throw new ReflectionException(e);
        }
        Constructor<T> constructor;
        try {
            constructor = cls.getConstructor(parameterTypes);
        } catch (SecurityException e) {
            throw new ReflectionException(e);
        } catch (NoSuchMethodException e) {
            throw new ReflectionException(e);
        }

        try {
            return constructor.newInstance(parameterValues);
        } catch (IllegalArgumentException e) {
            throw new ReflectionException(e);
        } catch (InstantiationException e) {
            throw new ReflectionException(e);
        } catch (IllegalAccessException e) {
            throw new ReflectionException(e);
        } catch (InvocationTargetException e) {
            // An exception thrown by the constructor itself arrives here wrapped once by
            // reflection, and then again in ReflectionException.
            throw new ReflectionException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T invokeMethod(Object instance, String className, String methodName, Class<?>[] parameterTypes,
                                      Object[] parameterValues) throws ReflectionException {
        try {
            Class cls;
            // Static call: the Class object stands in as the receiver, which Method.invoke ignores
            // for static methods.
            if (instance == null) {
                cls = Class.forName(className);
                instance = cls;
            } else {
                cls = instance.getClass();
            }
            Method method;
            // A null parameterTypes selects the no-argument lookup, and parameterValues is then
            // ignored.
            if (parameterTypes != null) {
                method = getMethod(cls, methodName, parameterTypes);
                return (T)method.invoke(instance, parameterValues);
            } else {
                method = getMethod(cls, methodName);
                return (T)method.invoke(instance);
            }
        } catch (IllegalAccessException e) {
            throw new ReflectionException(e);
        } catch (InvocationTargetException e) {
            throw new ReflectionException(e);
        } catch (ClassNotFoundException e) {
            throw new ReflectionException(e);
        } catch (NullPointerException e) {
            throw new ReflectionException(e);
        }
    }

    public static <T> T invokeStaticMethod(String className, String methodName, Class<?>[] parameterTypes,
                                           Object... parameterValues) throws ReflectionException {
        // The method is resolved on the class named here, and it must be public.
        return invokeMethod(null, className, methodName, parameterTypes, parameterValues);
    }

    public static <T> T invokeMethod(Object instance, String methodName, Class<?>[] parameterTypes, Object... parameterValues)
            throws ReflectionException {
        // The method is resolved on the instance's runtime class.
        return invokeMethod(instance, null, methodName, parameterTypes, parameterValues);
    }

    public static <T> T invokeMethod(Object instance, String methodName) throws ReflectionException {
        // Shortcut for a public method that takes no arguments.
        return invokeMethod(instance, null, methodName, null, null);
    }

    /**
     * Filters the public methods, inherited ones included, down to the static ones and returns
     * them as an unmodifiable list.
     */
    public static List<Method> getStaticMethods(Class<?> cls) {
        List<Method> staticMethods = new ArrayList<Method>();
        for (Method method : cls.getMethods()) {
            if (Modifier.isStatic(method.getModifiers())) {
                staticMethods.add(method);
            }
        }

        return Collections.<Method> unmodifiableList(staticMethods);
    }

    /**
     * Returns null rather than throwing when no public method matches the name and exact parameter
     * types.
     */
    public static Method getMethod(Class<?> cls, String name, Class<?>[] parameterTypes) {
        try {
            return cls.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException ignored) {
            // Do nothing
        }
        return null;
    }

    /**
     * Same as the overload above, for a method that takes no parameters.
     */
    public static Method getMethod(Class<?> cls, String name) {
        try {
            return cls.getMethod(name);
        } catch (NoSuchMethodException ignored) {
            // Do nothing
        }
        return null;
    }
}
