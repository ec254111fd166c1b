package pelvifen;

import constants.BRunnerKeywords;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.apache.commons.configuration2.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers that read and consume keys of an Apache Commons configuration.
 */
public class ParserUtils {

	final static Logger LOG = LoggerFactory.getLogger(ParserUtils.class);

	public static Set<String> getRelevantSubset(String parameter, Set<String> parameterSet) {
		if (parameter.equals("*")) {
			return new HashSet<>(parameterSet);
		}

		Set<String> returnSet = new HashSet<>();
		boolean found = false;
		for (String p : parameterSet) {
			if (p.startsWith(parameter + "@@@") || p.equals(parameter)) {
				found = true;
				returnSet.add(p);
			}
		}
		if (!found) {
			throw new IllegalArgumentException(
					"Unrecognized parameter value " + parameter + " among " + parameterSet + " in "
							+ BRunnerKeywords.OuterLevel.EXECUTE_ONLY.kw + ". This could because " + parameter
							+ " was not defined, or because the argument order \""
							+ BRunnerKeywords.OuterLevel.EXECUTE_ONLY.kw
							+ "=scenarioName configurationName executionName measureName\" wasn't respected");
		}
		return returnSet;
	}

	/**
	 * Builds the cartesian product of the given input data, tool configuration,
	 * platform parameter and measure names. Each element of the returned queue
	 * maps the outer-level keywords to one name of each set.
	 * 
	 * @param scenarios
	 *            input data names
	 * @param configurations
	 *            tool configuration names
	 * @param executionParams
	 *            platform parameter names
	 * @param measures
	 *            measure names
	 * @return the queue of all combinations
	 */
	public static Queue<Map<String, String>> generateExecutionPermutations(Set<String> scenarios,
			Set<String> configurations, Set<String> executionParams, Set<String> measures) {
		// TODO: IMPROVE so it works even without scenarios or tools or eng. params
		// defined!

		Queue<Map<String, String>> executions = new ArrayDeque<>();
		// Input data is the outermost loop and the measure the innermost. For example, 2
		// scenarios, 3 tools, 1 platform and 2 measures give 12 executions.
		for (String inputData : scenarios) {
			for (String tool : configurations) {
				for (String platform : executionParams) {
					for (String measure : measures) {
						Map<String, String> execution = new LinkedHashMap<>();
						execution.put(BRunnerKeywords.OuterLevel.INPUTDATA.kw, inputData);
						execution.put(BRunnerKeywords.OuterLevel.TOOL_PARAMETERS.kw, tool);
						execution.put(BRunnerKeywords.OuterLevel.EXECUTION_PLATFORM_PARAMETERS.kw, platform);
						execution.put(BRunnerKeywords.OuterLevel.MEASURE.kw, measure);
						executions.add(execution);
					}
				}
			}
		}
		return executions;
	}

	/**
	 * Returns an unordered set of all keywords in the configuration file which
	 * have not been used (parsed)
	 * 
	 * @param apacheConfigurationObject
	 * @return the remaining keys
	 */
	public static Set<String> getUnused(final Configuration apacheConfigurationObject) {
		final Iterator<String> unusedIt = apacheConfigurationObject.getKeys();
		final Set<String> unused = new HashSet<>();
		unusedIt.forEachRemaining(unused::add);
		return unused;
	}

	/**
	 * Get names of children nodes or node properties in the configuration tree
	 * 
	 * @param prefix
	 *            the name of a configuration tree node. Nodes are separated by
	 *            "."
	 * @param apacheConfigurationObject
	 * @return the children names
	 */
	public static Set<String> getTreeChildrenNames(final String prefix, Configuration apacheConfigurationObject) {
		// Takes the second dot-separated segment of every key under the prefix, so
		// "reasoner.beetle.class" gives "beetle". A key without any dot throws
		// ArrayIndexOutOfBoundsException.
		Set<String> childrenNames = new HashSet<>();
		Iterator<String> fullNamesIt = apacheConfigurationObject.getKeys(prefix);
		while (fullNamesIt.hasNext()) {
			String name = fullNamesIt.next().split("\\.")[1].trim();
			childrenNames.add(name);
		}

		return childrenNames;
	}

	public static Map<String, String> fillInPropertyValues(Set<String> propertyFullNames, final String prefix,
			Configuration apacheConfigurationObject) {
		Map<String, String> filledInProperties = new LinkedHashMap<>();
		for (String property : propertyFullNames) {
			final String d = ".";
			// Drops the second segment and keeps the rest: "reasoner.beetle.class" becomes
			// "reasoner.class".
			final String shortName = property.replaceFirst("([^" + d + "]+)" + d + "[^" + d + "]+", "$1");
			final String propertyValue = ParserUtils.popProperty(property, apacheConfigurationObject);
			// A value still shaped like ${name} was not interpolated. It is logged but kept as is.
			if (propertyValue.matches("\\$\\{[^\\}]+\\}")) {
				LOG.error(
						"[WARNING] Parser: Detected a potentially undefined variable in the configuration file: "
								+ property + "=" + propertyValue);
			}
			filledInProperties.put(shortName, propertyValue);
		}
		return filledInProperties;
	}

	/**
	 * Assumes the given full name corresponds to a single property, and throws an
	 * exception if more than one value was found. If no value was found, returns
	 * "TRUE". To obtain more relaxed behavior, check Apache's getList method
	 * 
	 * @param key
	 * @return the single value of the property
	 */
	public static String popProperty(String key, Configuration apacheConfigurationObject) {
		// No value at all yields "TRUE", so a bare key acts as a flag. More than one value throws.
		List<String> listValues = popPropertyList(key, apacheConfigurationObject);
		if (listValues == null || listValues.isEmpty()) {
			LOG.debug("Could not find a value for " + key + " setting it to TRUE");
			return "TRUE";
		}
		if (listValues.size() > 1) {
			throw new IllegalArgumentException(
					"Received more than one value for " + key + " which should be sinle-valued");
		}
		return listValues.get(0);
	}

	/**
	 * True for exactly one value and false for none. Several values throw
	 * IllegalArgumentException, just as popProperty does. The key is only looked up, not cleared.
	 */
	public static boolean checkPropertyValueExists(String key, Configuration apacheConfigurationObject) {
		List<String> listValues = lookUpPropertyList(key, apacheConfigurationObject);
		if (listValues == null || listValues.isEmpty()) {
			return false;
		}
		if (listValues.size() > 1) {
			throw new IllegalArgumentException(
					"Received more than one value for " + key + " which should be sinle-valued");
		}
		return true;
	}

	/**
	 * Null when the key has no value or several values.
	 */
	public static String popPropertyOrNull(String key, Configuration apacheConfigurationObject) {
		final List<String> listValues = popPropertyList(key, apacheConfigurationObject);
		return listValues.size() == 1 ? listValues.get(0) : null;
	}

	/**
	 * The values of the key, which is then cleared from the configuration, together with the
	 * upper-case and lower-case forms when those gave the values. The result is never null.
	 */
	public static List<String> popPropertyList(final String key, Configuration apacheConfigurationObject) {
		final List<String> propValues = lookUpPropertyList(key, apacheConfigurationObject);
		if (!apacheConfigurationObject.containsKey(key)) {
			apacheConfigurationObject.clearProperty(key.toUpperCase());
			apacheConfigurationObject.clearProperty(key.toLowerCase());
		}
		apacheConfigurationObject.clearProperty(key);
		return propValues;
	}

	/**
	 * The exact-case key is tried first and returned as soon as it is found. Otherwise the values
	 * under its upper-case and lower-case forms are combined, each with a warning. The result is
	 * never null.
	 */
	private static List<String> lookUpPropertyList(final String key, Configuration apacheConfigurationObject) {
		List<String> propValues = new ArrayList<>();
		List<String> baseList = apacheConfigurationObject.getList(String.class, key);
		if (baseList != null) {
			propValues.addAll(baseList);
			return propValues;
		}

		List<String> upperCaseList = apacheConfigurationObject.getList(String.class, key.toUpperCase());
		List<String> lowerCaseList = apacheConfigurationObject.getList(String.class, key.toLowerCase());
		if (upperCaseList != null && !upperCaseList.isEmpty()) {
			propValues.addAll(upperCaseList);
			LOG.warn("Use keywords consistently. Use " + key.toUpperCase() + " instead of " + key);
		}
		if (lowerCaseList != null && !lowerCaseList.isEmpty()) {
			propValues.addAll(lowerCaseList);
			LOG.warn("Use keywords consistently. Use " + key.toLowerCase() + " instead of " + key);
		}
		return propValues;
	}

	/**
	 * 
	 * @param prefix
	 *            e.g. "reasoner" if the configuration file contains
	 *            "reasoner.beetle.class=acme.National". Puts (1) the plugin's
	 *            name as key (e.g. "beetle" in the above example) and (2) a very
	 *            specific map (for "beetle", only class name --> Acme.National)
	 * @return the map of plugin names to their properties
	 */
	public static Map<String, Map<String, String>> parsePrefix(final String prefix,
			Configuration apacheConfigurationObject) {
		// For example, "reasoner.beetle.class=x" gives {"beetle": {"reasoner.class": "x"}}. Outer
		// and inner orders come from HashSets, not from the file order.
		Set<String> keyNames = ParserUtils.getTreeChildrenNames(prefix, apacheConfigurationObject);
		Map<String, Map<String, String>> parsedMap = new LinkedHashMap<>();
		for (final String keyName : keyNames) {
			Set<String> fullProperties = new HashSet<>();
			Iterator<String> fullKeysIt = apacheConfigurationObject.getKeys(prefix + "." + keyName);
			while (fullKeysIt.hasNext()) {
				fullProperties.add(fullKeysIt.next());
			}

			final Map<String, String> propsAndValues = fillInPropertyValues(fullProperties, prefix,
					apacheConfigurationObject);
			parsedMap.put(keyName, propsAndValues);
		}
		LOG.debug("\nConfiguration file for " + prefix + " : " + prettyPrintToString(parsedMap));
		return parsedMap;
	}

	public static String getFileExtension(final String filePath) {
		// "dir/file.txt" gives "txt", while "a.b/file" and "file" give "". A dot inside a
		// directory name is never taken as the extension.
		final int lastIndexOfDot = filePath.lastIndexOf('.');
		final int lastIndexOfSeparator = Math.max(filePath.lastIndexOf('/'), filePath.lastIndexOf('\\'));

		// Check if the dot comes after the last separator
		if (lastIndexOfDot > lastIndexOfSeparator) {
			return filePath.substring(lastIndexOfDot + 1);
		}

		// If no extension is found or the dot is part of a directory name, return
		// ""
		return "";
	}

	public static String fileNotFoundMessage(String filePath) {
		return "\n\n" + "\n*** FILE NOT FOUND! ***\n" + filePath + "\n" + "***********************\n\n";
	}

	private static String prettyPrintToString(Map<String, Map<String, String>> map) {
		StringBuilder sb = new StringBuilder();
		map.forEach((key, value) -> {
			sb.append(key).append(": {\n");
			value.forEach((innerKey, innerValue) -> sb.append("  ").append(innerKey).append(": ").append(innerValue)
					.append("\n"));
			sb.append("}\n");
		});
		return sb.toString();
	}
}
