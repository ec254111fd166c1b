package utils;

public class EnumerationUtils {

	/**
	 * The constant named like the keyword, ignoring case, among the enums declared in the class.
	 * 
	 * @throws IllegalArgumentException
	 *             if no such constant exists
	 */
	public static Enum<?> findEnumConstantInClass(final Class<?> cls, final String keyword, final String value) {
		for (final Class<?> declared : cls.getDeclaredClasses()) {
			if (!declared.isEnum())
				continue;
			for (final Object constant : declared.getEnumConstants()) {
				if (((Enum<?>) constant).name().equalsIgnoreCase(keyword))
					return (Enum<?>) constant;
			}
		}
		throw new IllegalArgumentException(
				"Unknown keyword " + keyword + " (value " + value + ") for the keyword menu " + cls.getName());
	}
}
