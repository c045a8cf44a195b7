// Stand-in for the Adam ad SDK's environment info: the values of a class's public static getters.
package net.daum.adam.common.report.impl;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class EnvironmentInfo {
	private EnvironmentInfo() {
	}

	public static String describe(Class<?> cls) {
		StringBuilder sb = new StringBuilder();
		for (Method method : cls.getMethods()) {
			String name = method.getName();
			if (!Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
					|| !(name.startsWith("get") || name.startsWith("is"))) {
				continue;
			}
			try {
				Object value = method.invoke(null);
				sb.append(name).append('=').append(value).append('\n');
			} catch (Exception | LinkageError e) {
				// skip getters that fail
			}
		}
		return sb.toString();
	}
}
