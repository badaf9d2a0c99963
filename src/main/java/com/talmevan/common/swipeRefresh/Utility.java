package com.talmevan.common.swipeRefresh;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection helper for methods that are hidden or not public.
 */
public class Utility {

	/**
	 * Calls the method name with the given parameter types on target, looking in its class and
	 * then its super classes; returns its result, or null when no such method is found or the
	 * call fails.
	 */
	public static Object invokeHideMethod(Object target, String name, Class<?>[] parameterTypes, Object[] args) {
		Class<?> cls = target.getClass();
		while (cls != null) {
			try {
				Method method = cls.getDeclaredMethod(name, parameterTypes);
				method.setAccessible(true);
				return method.invoke(target, args);
			} catch (NoSuchMethodException e) {
				cls = cls.getSuperclass();
			} catch (IllegalAccessException e) {
				return null;
			} catch (InvocationTargetException e) {
				return null;
			} catch (RuntimeException e) {
				return null;
			}
		}
		return null;
	}
}
