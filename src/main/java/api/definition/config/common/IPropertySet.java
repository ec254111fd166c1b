package api.definition.config.common;

import java.util.Map;

/**
 * A named set of properties read from one section of the configuration file.
 */
public interface IPropertySet<T> extends Comparable<T> {

	public String getName();

	/**
	 * Keeps the given properties, in their iteration order.
	 */
	public void fillWith(Map<String, String> properties);
}
