package pelvifen.segment;

import pelvifen.ParserUtils;

import constants.BRunnerKeywords;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.configuration2.Configuration;

public class PlatformParser {

	/**
	 * parse platform configuration
	 * 
	 * @param config configuration to read from
	 * @return outer level is execution name, inner level is parameter key-value
	 *         pairs
	 */
	public static Map<String, Map<String, String>> parse(Configuration config) {

		Set<String> executionNames = ParserUtils
				.getTreeChildrenNames(BRunnerKeywords.OuterLevel.EXECUTION_PLATFORM_PARAMETERS.kw, config);

		Map<String, String> mapExecutionJvmArgs = new LinkedHashMap<>();

		// capture jvmArgs property manually, before the ordinary parsing
		for (String executionName : executionNames) {
			String jvmArgs;
			// Popping removes jvmArgs from the configuration, so the prefix parsing below never
			// sees it. The whole string is put back unchanged afterwards.
			if ((jvmArgs = ParserUtils.popPropertyOrNull(BRunnerKeywords.OuterLevel.EXECUTION_PLATFORM_PARAMETERS.kw
					+ "." + executionName + "." + BRunnerKeywords.InnerLevel.JVM_ARGS.kw, config)) != null) {
				mapExecutionJvmArgs.put(executionName, jvmArgs);
			}

		}

		// do ordinary parsing using Apache Configuration
		Map<String, Map<String, String>> executionParams = ParserUtils
				.parsePrefix(BRunnerKeywords.OuterLevel.EXECUTION_PLATFORM_PARAMETERS.kw, config);

		// add jvmArgs value that were manually parsed back in
		for (Entry<String, String> entry : mapExecutionJvmArgs.entrySet()) {
			// Reinserts each captured jvmArgs string into the parameters of its own execution, which
			// the prefix parsing did not find when jvmArgs was its only key.
			executionParams.computeIfAbsent(entry.getKey(), name -> new LinkedHashMap<>())
					.put(BRunnerKeywords.InnerLevel.JVM_ARGS.kw, entry.getValue());
		}

		// Must run after the jvmArgs reinsertion, because it checks and extends the jvmArgs value.
		parseMemoryArgs(executionParams);

		return executionParams;

	}

	private static void parseMemoryArgs(Map<String, Map<String, String>> executionParams) {

		for (Entry<String, Map<String, String>> entry : executionParams.entrySet()) {

			Map<String, String> executionMap = entry.getValue();
			String memoryArgs = "";
			String memoryValue = "";
			// Min is handled before max, so a combined result reads like "-Xms512M -Xmx2G".
			List<String> memoryProperties = Arrays.asList(BRunnerKeywords.InnerLevel.MIN_MEMORY.kw,
					BRunnerKeywords.InnerLevel.MAX_MEMORY.kw);
			for (String memoryProperty : memoryProperties) {
				if ((memoryValue = executionMap
						.get(BRunnerKeywords.OuterLevel.EXECUTION_PLATFORM_PARAMETERS.kw + "." + memoryProperty)) != null) {
					// The first three characters of the keyword select the flag: only "min" yields
					// -Xms, and anything else yields -Xmx.
					String memoryArg = formatMemoryArg(memoryValue, memoryProperty.substring(0, 3));
					// A value that formatMemoryArg cannot match comes back empty and adds nothing
					// after the trim.
					memoryArgs = (memoryArgs + " " + memoryArg).trim();
				}
			}

			// if memory arguments were found, add them to existing jvmArgs
			// parameter
			String preExistingJvmArgs = executionMap.get("jvmArgs");
			// Heap size may be given either through the memory properties or inside jvmArgs, not
			// both. Mixing the two is rejected.
			if (!memoryArgs.isEmpty() && preExistingJvmArgs != null
					&& preExistingJvmArgs.matches(".*-Xm[sx][0-9]+[GgMmKk]?(\\s.*)?")) {
				throw new IllegalArgumentException("Detected heap size arguments -Xmx and/or -Xms in execution."
						+ entry.getKey() + ".jvmArgs even though heap size was already defined with execution."
						+ entry.getKey() + "." + BRunnerKeywords.InnerLevel.MIN_MEMORY.kw + " and/or "
						+ BRunnerKeywords.InnerLevel.MAX_MEMORY.kw
						+ ".\n\t\t  To ensure proper execution only one method must be used.");
			}

			if (preExistingJvmArgs == null) {
				preExistingJvmArgs = "";
			}
			// After this, jvmArgs is always present, possibly as an empty string when there are
			// neither jvmArgs nor memory values.
			executionMap.put("jvmArgs", (preExistingJvmArgs + " " + memoryArgs).trim());

			executionMap.remove(BRunnerKeywords.InnerLevel.MIN_MEMORY.full);
			executionMap.remove(BRunnerKeywords.InnerLevel.MAX_MEMORY.full);
		}

	}

	/**
	 * The B suffix is dropped and the unit kept. For example, 1024MB becomes -Xmx1024M, 1G becomes
	 * -Xmx1G and 1024 becomes -Xmx1024. A non-matching value returns an empty string.
	 */
	private static String formatMemoryArg(String arg, String type) {

		/**
		 * examples of acceptable values: 1024M, 1024MB, 1G, 1GB, 1024
		 *
		 */
		String regex = "^([0-9]+)([GgMmKk]?)([Bb]?)$";

		Matcher matcher = Pattern.compile(regex).matcher(arg);

		arg = "";
		if (matcher.matches()) {

			if (type.equals("min")) {
				arg = "-Xms";
			} else {
				arg = "-Xmx";
			}
			arg += matcher.group(1) + matcher.group(2);
		}

		return arg;
	}

}
