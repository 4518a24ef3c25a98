/*
 * Wraps a target object and reaches its fields and methods by reflection, wrapping each result
 * again so calls can be chained. A method call first turns the argument values into classes, with
 * a null argument mapped to d$a. It then tries an exact signature lookup, and if that fails it
 * scans for a method with the same name whose parameter types accept the arguments once primitives
 * are boxed. Field access checks public fields first, then declared fields up the superclass
 * chain, and forces access where needed. Reflection failures are rethrown wrapped in e.
 */
package com.alibaba.wireless.security.framework.a;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * Wraps an object and gives reflective access to its fields and methods.
 */
public class d {
	
	/**
	 * The wrapped target; equals, hashCode and toString all delegate to it.
	 */
	private final Object a;
	/**
	 * The only constructor sets this to false, so b() returns the target's runtime class rather
	 * than treating the target as a Class.
	 */
	private final boolean b;
	
	private d(Object target) {
		this.a = target;
		this.b = false;
	}
	
	public static d a(Object target) {
		return new d(target);
	}
	
	/**
	 * A void method returns a wrapper around the receiver, so a chain stays on the same object;
	 * otherwise the return value is wrapped, and a null result gives a wrapper around null. Any
	 * exception, including one thrown inside the invoked method, is rethrown in e.
	 */
	private static d a(Method method, Object object, Object... params) {
		try {
			a(method);
			if (method.getReturnType() == void.class) {
				method.invoke(object, params);
				return a(object);
			} else {
				return a(method.invoke(object, params));
			}
		} catch (Exception ex) {
			throw new e(ex);
		}
	}
	
	// Maps a primitive type to its boxed type; other types are returned unchanged.
	public static Class<?> a(Class<?> clz) {
		Class<?> wrapperClz = clz;
		
		// Null and non-primitive classes pass through unchanged; for example int.class becomes
		// Integer.class, so assignability is compared between boxed types.
		if (wrapperClz != null && wrapperClz.isPrimitive()) {
			if (boolean.class == wrapperClz) {
				wrapperClz = Boolean.class;
			} else if (int.class == wrapperClz) {
				wrapperClz = Integer.class;
			} else if (long.class == wrapperClz) {
				wrapperClz = Long.class;
			} else if (short.class == wrapperClz) {
				wrapperClz = Short.class;
			} else if (byte.class == wrapperClz) {
				wrapperClz = Byte.class;
			} else if (double.class == wrapperClz) {
				wrapperClz = Double.class;
			} else if (float.class == wrapperClz) {
				wrapperClz = Float.class;
			} else if (char.class == wrapperClz) {
				wrapperClz = Character.class;
			} else if (void.class == wrapperClz) {
				wrapperClz = Void.class;
			}
		}
		
		return wrapperClz;
	} 
	
	/**
	 * Null in gives null out. A public member of a public class is returned untouched; anything
	 * else, such as a private field, gets setAccessible(true) if it is not already accessible.
	 */
	public static <T extends AccessibleObject> T a(T object) {
		if (object == null) {
			return null;
		}
		
		if (object instanceof Member) {
			Member member = (Member) object;
			
			if (Modifier.isPublic(member.getModifiers()) && Modifier.isPublic(member.getDeclaringClass().getModifiers())) {
				return object;
			}
		}
		
		if (!object.isAccessible()) {
			object.setAccessible(true);
		}
		
		return object;
	} 
	
	/**
	 * Exact lookup: getMethod finds public methods, including inherited ones, and the
	 * declared-method walk reaches non-public ones up the hierarchy. Argument classes must match
	 * exactly, so an Integer argument will not find an int parameter here; the caller then falls
	 * back to b(String, Class[]).
	 */
	private Method a(String name, Class<?>[] classParams) throws NoSuchMethodException {
		Class<?> cls = b();
		
		try {
			return cls.getMethod(name, classParams);
		} catch (NoSuchMethodException ex) {
			// fall back to declared methods along the class hierarchy
		}
		
		do {
			 try {
				return cls.getDeclaredMethod(name, classParams);
			} catch (NoSuchMethodException ex) {
			}
			
			cls = cls.getSuperclass();
		} while (cls != null);
		
		throw new NoSuchMethodException();
	}
	
	private boolean a(Method method, String name, Class<?>[] classParams) {
		return method.getName().equals(name) && a(method.getParameterTypes(), classParams);
	}
	
	/**
	 * Arity must match, and each boxed parameter type must be assignable from the boxed argument
	 * class. Example: types {int, Object} with params {Integer, String} gives Integer from Integer
	 * and Object from String, so it matches.
	 */
	private boolean a(Class<?>[] types, Class<?>[] params) {
		if (types.length != params.length) {
			return false;
		}
		
		for (int i = 0; i < params.length; ++i) {
			Class<?> param = params[i];
			// a null argument matches any parameter type
			if (param == d$a.class) {
				continue;
			}
			if (!a(types[i]).isAssignableFrom(a(param))) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * A null varargs array yields an empty array, which selects a no-argument method; each null
	 * element becomes d$a.class.
	 */
	private static Class<?>[] a(Object... params) {
		if (null == params) {
			return new Class[0];
		}
		
		Class<?>[] result = new Class[params.length];
		for (int i = 0; i < params.length; ++i) {
			Object arg = params[i];
			result[i] = arg == null ? d$a.class : arg.getClass();
		}
		return result;
	}
	
	/**
	 * A d passed as a value is unwrapped, so the field receives the underlying object.
	 */
	private static Object b(Object object) {
		if (object instanceof d) {
			return ((d) object).a();
		}
		
		return object;
	}
	
	/**
	 * Returns the first name-and-type match in the order the reflection arrays give, checking
	 * public methods first and then declared methods from the runtime class upward.
	 */
	private Method b(String name, Class<?>[] params) throws NoSuchMethodException {
		Class<?> cls = b();
		
		for (Method method : cls.getMethods()) {
			if (a(method, name, params)) {
				return method;
			}
		}
		
		do {
			for (Method method : cls.getDeclaredMethods()) {
				if (a(method, name, params)) {
					return method;
				}
			}
			
			cls = cls.getSuperclass();
		} while (cls != null);
		
		throw new NoSuchMethodException("No similar method " + name + " with params " 
														+ Arrays.toString(params) + " could be found on type " 
														+ b() + ".");
	}
	
	/**
	 * If no class in the chain declares the field, the exception thrown is the one from the first
	 * getField attempt. A field found by getField is public and is not passed through the
	 * accessibility step.
	 */
	private Field d(String name) {
		Class<?> cls = b();
		NoSuchFieldException notFound;
		
		try {
			return cls.getField(name);
		} catch (NoSuchFieldException ex) {
			notFound = ex;
		}
		
		do {
			try {
				return a(cls.getDeclaredField(name));
			} catch (NoSuchFieldException ex) {
				cls = cls.getSuperclass();
			}
		} while (cls != null);
		
		throw new e(notFound);
	}
	
	/**
	 * Returns this rather than a new wrapper, so several fields can be set in one chain.
	 */
	public d a(String name, Object value) {
		
		try {
			Field field = d(name);
			field.set(a, b(value));
			return this;
		} catch (Exception ex) {
			throw new e(ex);
		}
	} 
	
	/**
	 * The exact lookup runs first; only its NoSuchMethodException triggers the looser scan, and
	 * only the scan's failure is rethrown in e.
	 */
	public d a(String name, Object... params) {
		Class<?>[] types = a(params);
		
		try {
			Method method = a(name, types);
			return a(method, a, params);
		} catch (NoSuchMethodException ex) {
			try {
				Method method = b(name, types);
				return a(method, a, params);
			} catch (NoSuchMethodException ex1) {
				throw new e(ex1);
			}
		}
	}
	
	/**
	 * The cast is unchecked; a wrong T shows up as a ClassCastException where the caller assigns
	 * the result.
	 */
	public <T> T a() {
		return (T) a;
	}
	
	public <T> T a(String name) {
		return b(name).a(); 
	}
	
	public d b(String name) {
		try {
			Field field = d(name);
			return a(field.get(a));
		} catch (Exception ex) {
			throw new e(ex);
		}
	}
	
	public Class<?> b() {
		if (b) {
			return (Class<?>) a;
		} else {
			return a.getClass();
		}
	}
	
	/**
	 * Calls a method that takes no arguments.
	 */
	public d c(String name) {
		return a(name, new Object[0]);
	}
	
	@Override
	public boolean equals(Object obj) {
		// Only another d can be equal, and it is compared by its target, so a bare object equal to
		// the target still returns false.
		if (obj instanceof d) {
			return a.equals(((d) obj).a());
		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		return a.hashCode();
	}
	
	@Override
	public String toString() {
		return a.toString();
	} 
}
