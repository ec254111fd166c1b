package utils;

import java.lang.reflect.InvocationTargetException;

public class ClassUtils {

	/**
	 * A new instance made with the class's no-argument constructor.
	 */
	public static <T> T getInstance(final Class<T> cls) throws InstantiationException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		return cls.getDeclaredConstructor().newInstance();
	}
}
