// Stand-in for the Adam ad SDK's reflection helper: looks up methods by name and invokes them, null on failure.
package net.daum.adam.common.device;

import java.lang.reflect.Method;

public final class ReflectionUtil {
	private ReflectionUtil() {
	}

	public static Method findMethodByClassName(String className, String methodName, Class<?>... params) {
		try {
			return findMethod(Class.forName(className), methodName, params);
		} catch (ClassNotFoundException | LinkageError e) {
			return null;
		}
	}

	public static Method findMethod(Class<?> cls, String methodName, Class<?>... params) {
		if (cls == null) {
			return null;
		}
		try {
			return cls.getMethod(methodName, params);
		} catch (NoSuchMethodException | SecurityException e) {
			return null;
		}
	}

	public static Object invoke(Object target, Method method, Object... args) {
		if (method == null) {
			return null;
		}
		try {
			return method.invoke(target, args);
		} catch (Exception e) {
			return null;
		}
	}
}
