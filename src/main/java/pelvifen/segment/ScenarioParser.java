package pelvifen.segment;

import pelvifen.ParserUtils;
import pelvifen.SupportedFormatsConstants;

import constants.BRunnerKeywords;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.configuration2.Configuration;

import radicchio.FileUtils;

public class ScenarioParser {

	/**
	 * parse the input data scenarios and resolve their data, rules and workload
	 * files.
	 * 
	 * @param config configuration to read from
	 * @param configurationFilePath path to configuration file
	 * @return one entry per scenario combination
	 */
	public static Map<String, Map<String, String>> parse(Configuration config, String configurationFilePath)
			throws FileNotFoundException {

		// The result has one inner map per scenario name found under the input data keyword.
		Map<String, Map<String, String>> scenarios = ParserUtils.parsePrefix(BRunnerKeywords.OuterLevel.INPUTDATA.kw,
				config);

		return extractFilesFromFolders(scenarios, configurationFilePath);
	}

	/**
	 * For each scenario (i.e., each inner level) replace IO paths to directories
	 * with the individual supported files inside that directory. Individual
	 * files are put forward; if no file is found, an error is thrown. Every
	 * combination of the found files becomes its own scenario.
	 * <p>
	 * Example:
	 * <p> input=<br>
	 * {
	 * 'scenario1': {'data': '/path/to/dir/'}<br>
	 * }
	 * <p>
	 * This folder contains 2 files: file1.json and file2.json<br>
	 * </br>
	 * output=<br>
	 * {
	 * 'scenario1@@@1' : {'data': '/path/to/dir/file1.json'},<br>
	 * 'scenario1@@@2' : {'data': '/path/to/dir/file2.json'}<br>
	 * }
	 * 
	 * @param originalMap map produced by apache
	 * @param configurationFilePath path to configuration file
	 * @return map of scenario combinations
	 * @throws FileNotFoundException if no supported file is found or a file has an unsupported extension
	 */
	protected static Map<String, Map<String, String>> extractFilesFromFolders(
			Map<String, Map<String, String>> originalMap, String configurationFilePath) throws FileNotFoundException {

		// Every value becomes a set so that file paths and plain parameters can be combined the
		// same way.
		Map<String, Map<String, Set<String>>> newMap = new LinkedHashMap<>();
		for (Entry<String, Map<String, String>> outerEntry : originalMap.entrySet()) {
			Map<String, Set<String>> innerMap = new LinkedHashMap<>();

			for (Entry<String, String> entry : outerEntry.getValue().entrySet()) {

                // Only data, rules and workload entries are treated as paths. The match ignores
                // case.
                if (entry.getKey().equalsIgnoreCase(BRunnerKeywords.OuterLevel.INPUTDATA.kw+"."+BRunnerKeywords.InnerLevel.DATA.kw)
                        ||
                    entry.getKey().equalsIgnoreCase(BRunnerKeywords.OuterLevel.INPUTDATA.kw+"."+BRunnerKeywords.InnerLevel.RULES.kw)
                        ||
                    entry.getKey().equalsIgnoreCase(BRunnerKeywords.OuterLevel.INPUTDATA.kw+"."+BRunnerKeywords.InnerLevel.WORKLOAD.kw))
                {

                    String resolvedFile;

                    //if a path begins with a /, we consider it the OS absolute file path; otherwise, we attach
                    // the location of the configuration file as the prefix for the file path
                    if (entry.getValue().startsWith("/")) resolvedFile = entry.getValue();
                    else
                    {
                        //config path example: /path/to/my/configuration/file.properties
                        Path configFilePath = Paths.get(configurationFilePath).toAbsolutePath();
                        // Relative paths are resolved against the configuration file's folder, not
                        // the working directory.
                        Path parentDir = configFilePath.getParent();
                        //Example: /path/to/my/configuration   + /     + scenario/1/mydata.json --->> /path/to/my/configuration/scenario/1/mydata.json
                        resolvedFile = parentDir+"/"+entry.getValue();
                    }

                    FileUtils.checkFile(resolvedFile);
                    // Normalizing makes paths spelled differently but meaning the same file
                    // collapse into one set entry.
                    resolvedFile = Paths.get(resolvedFile).normalize().toAbsolutePath().toString();


                    File fileOrDir = new File(resolvedFile);
                    Set<String> files = new LinkedHashSet<>();

                    // A single file with an unsupported extension fails, while unsupported files
                    // inside a directory are silently skipped.
                    if (fileOrDir.isFile()) {
                        if (!SupportedFormatsConstants.isSupported(ParserUtils.getFileExtension(fileOrDir.getName()))) {
                            throw new FileNotFoundException("Unsupported file extension. Supported extensions are: " + SupportedFormatsConstants.getListOfSupportedValues());
                        }
                        files.add(fileOrDir.getAbsolutePath());
                    } else if (fileOrDir.isDirectory()) {
                        // Only the directory's direct children are read; subdirectories are not
                        // searched.
                        File[] allFiles = fileOrDir.listFiles();

                        if (allFiles != null) {
                            //the following sort (case-insensitive by name) ensures that files always appear in the same order
                            Arrays.sort(allFiles, (f1, f2) -> f1.getName().compareToIgnoreCase(f2.getName()));

                            for (File file : allFiles) {
                                if (file.isFile() && SupportedFormatsConstants.isSupported(ParserUtils.getFileExtension(file.getName()))) {
                                    files.add(file.getAbsolutePath());
                                }
                            }
                        }
                    }

                    // An existing directory with no supported files fails here as well.
                    if (files.isEmpty()) {

                        // here we throw this exception to be as informative as possible
                        throw new FileNotFoundException(ParserUtils.fileNotFoundMessage(entry.getValue()));
                    }


                    innerMap.put(entry.getKey(), files);
                } else {
					// Non-path parameters stay a single value, so they are copied unchanged into
					// every combination.
					innerMap.put(entry.getKey(), Set.of(entry.getValue()));
				}
			}

			newMap.put(outerEntry.getKey(), innerMap);

		}

		return combineMap(newMap);
	}

	/**
	 * Each scenario expands into the cartesian product of its value sets. For example, 2 data
	 * files and 3 rules files give 6 scenarios.
	 */
	protected static Map<String, Map<String, String>> combineMap(Map<String, Map<String, Set<String>>> inputMap) {
		Map<String, Map<String, String>> combinedMap = new LinkedHashMap<>();
		
		// The counter is shared across all scenarios, so suffix numbers keep rising from one
		// scenario to the next instead of restarting at 1.
		int numberOfCombinations = 0;
		
		for (Entry<String, Map<String, Set<String>>> outerEntry : inputMap.entrySet()) {
			Map<String, Set<String>> innerMap = outerEntry.getValue();
			List<Map<String, String>> combinations = new ArrayList<>();
			generateCombinations(innerMap, new LinkedHashMap<>(), combinations);
			
			for (Map<String, String> combination : combinations) {
				numberOfCombinations++;
				String combinedKey = outerEntry.getKey();
				// to avoid name-clash for scenario names
				if (combinations.size() > 1) {
					combinedKey += "@@@" + numberOfCombinations;
				}
				combinedMap.put(combinedKey, new LinkedHashMap<>(combination));
			}
		}
		
		return combinedMap;

	}

	/**
	 * Recursion depth equals the number of keys, and keys are filled in the map's insertion order.
	 * An empty innerMap yields exactly one empty combination.
	 */
	protected static void generateCombinations(Map<String, Set<String>> innerMap,
			LinkedHashMap<String, String> current, List<Map<String, String>> result) {
		// base case: we've got one combination, add it to results
		if (current.size() == innerMap.size()) {
			// Copied because current keeps being modified by the enclosing loops.
			result.add(new LinkedHashMap<>(current));
			return;
		}
		
		// we haven't got all the data combinations yet, continue working on it
		String nextKey = innerMap.keySet().stream().filter(k -> !current.containsKey(k)).findFirst().orElse(null);
		if (nextKey != null) {
			for (String value : innerMap.get(nextKey)) {
				current.put(nextKey, value);
				generateCombinations(innerMap, current, result);
				// Removing the key restores current so that the next value of this key starts from
				// the same state.
				current.remove(nextKey);
			}
		}
	}

}
