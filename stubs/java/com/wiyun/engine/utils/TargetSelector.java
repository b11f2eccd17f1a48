// Stand-in for the engine's TargetSelector (pure Java, see README): calls a public method, named
// with its parameter types as in "name(float,int)", on a target with fixed arguments.
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TargetSelector {
	private final Object target;
	private final Object[] arguments;
	private final Method method;

	public TargetSelector(Object target, String signature, Object[] arguments) {
		this.target = target;
		this.arguments = arguments;
		String sig = signature.replace(" ", "");
		String name = sig.substring(0, sig.indexOf('('));
		String list = sig.substring(sig.indexOf('(') + 1, sig.lastIndexOf(')'));
		String[] types = list.isEmpty() ? new String[0] : list.split(",");
		this.method = find(target.getClass(), name, types);
		if (method == null)
			throw new IllegalArgumentException("no method " + signature + " on " + target.getClass().getName());
		method.setAccessible(true);
	}

	private static Method find(Class<?> cls, String name, String[] types) {
		for (Method m : cls.getMethods()) {
			Class<?>[] params = m.getParameterTypes();
			if (!m.getName().equals(name) || params.length != types.length)
				continue;
			boolean same = true;
			for (int i = 0; i < params.length; i++)
				same &= params[i].getSimpleName().equals(types[i]);
			if (same)
				return m;
		}
		return null;
	}

	public void invoke() {
		try {
			method.invoke(target, arguments);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			if (cause instanceof Error)
				throw (Error) cause;
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
