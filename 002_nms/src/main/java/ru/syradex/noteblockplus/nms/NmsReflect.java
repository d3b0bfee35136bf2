/*
 * Thin wrappers over Java reflection that turn checked lookup and call failures into
 * ReflectionUncheckedException, keeping the original as its cause, so callers can resolve classes
 * by name without try blocks. Lookups by class name go through forName. getMethodOrNull alone
 * reports absence with null instead of throwing.
 */
package ru.syradex.noteblockplus.nms;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection calls whose checked exceptions are rethrown as ReflectionUncheckedException.
 */
public class NmsReflect {
	/**
	 * getCause returns the original ClassNotFoundException, NoSuchMethodException,
	 * NoSuchFieldException, IllegalAccessException or other ReflectiveOperationException.
	 */
	public static class ReflectionUncheckedException extends RuntimeException {
		public ReflectionUncheckedException(Throwable cause) {
			super(cause);
		}
	}
	
	public static Class<?> forName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new ReflectionUncheckedException(e);
		}
	}
	
	/**
	 * Finds public methods only, inherited ones included.
	 */
	public static Method getMethod(Class<?> cls, String name, Class<?>... types) {
		try {
			return cls.getMethod(name, types);
		} catch (NoSuchMethodException e) {
			throw new ReflectionUncheckedException(e);
		}
	}
	
	public static Method getMethod(String className, String name, Class<?>... types) {
		return getMethod(forName(className), name, types);
	}
	
	/**
	 * Finds a method of any access declared on cls itself, not inherited ones, and does not make
	 * it accessible.
	 */
	public static Method getDeclaredMethod(Class<?> cls, String name, Class<?>... types) {
		try {
			return cls.getDeclaredMethod(name, types);
		} catch (NoSuchMethodException e) {
			throw new ReflectionUncheckedException(e);
		}
	}
	
	/**
	 * For optional methods, absence gives null rather than an exception.
	 */
	public static Method getMethodOrNull(Class<?> cls, String name, Class<?>... types) {
		try {
			return cls.getMethod(name, types);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}
	
	public static Constructor<?> getConstructor(Class<?> cls, Class<?>... types) {
		try {
			return cls.getConstructor(types);
		} catch (NoSuchMethodException e) {
			throw new ReflectionUncheckedException(e);
		}
	}
	
	public static Constructor<?> getConstructor(String className, Class<?>... types) {
		return getConstructor(forName(className), types);
	}
	
	/**
	 * Finds public fields only, inherited ones included.
	 */
	public static Field getField(String className, String name) {
		try {
			return forName(className).getField(name);
		} catch (NoSuchFieldException e) {
			throw new ReflectionUncheckedException(e);
		}
	}
	
	/**
	 * An exception thrown by the called method arrives as InvocationTargetException, which is a
	 * ReflectiveOperationException, so it is wrapped too and the real cause sits two levels down.
	 * A null target calls a static method.
	 */
	public static Object invoke(Method method, Object target, Object... args) {
		try {
			return method.invoke(target, args);
		} catch (ReflectiveOperationException e) {
			throw new ReflectionUncheckedException(e);
		}
	}
	
	/**
	 * The same wrapping covers exceptions thrown by the constructor and the InstantiationException
	 * for abstract classes.
	 */
	public static Object newInstance(Constructor<?> constructor, Object... args) {
		try {
			return constructor.newInstance(args);
		} catch (ReflectiveOperationException e) {
			throw new ReflectionUncheckedException(e);
		}
	}
	
	/**
	 * A null target reads a static field.
	 */
	public static Object getValue(Field field, Object target) {
		try {
			return field.get(target);
		} catch (IllegalAccessException e) {
			throw new ReflectionUncheckedException(e);
		}
	}
}
