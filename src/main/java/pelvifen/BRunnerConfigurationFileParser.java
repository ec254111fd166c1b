/*
 * Turns a user configuration file into a benchmark. The file is preprocessed into a temporary copy
 * and loaded as an Apache Commons Configuration, then read section by section into input data,
 * tool parameters, platform parameters, measures, export classes and a keyword-menu class. parse
 * fixes the order: the menu class comes before tool parameters, which use it to build and check
 * their values, and the task list needs every section already read. The static task and benchmark
 * counters are shared by all instances and go into the generated names.
 */
package pelvifen;

import api.definition.IBenchmark;
import api.definition.ITask;
import api.definition.config.IExport;
import api.definition.config.IInputData;
import api.definition.config.IMeasures;
import api.definition.config.IPlatformParameters;
import api.definition.config.IToolParameters;
import api.definition.config.common.IPropertySet;
import api.running.IToolKeywordsMenu;

import pelvifen.config.ConfigPreprocessor;
import pelvifen.config.ConfigurationLoader;
import pelvifen.segment.ExportClassesParser;
import pelvifen.segment.MeasuresParser;
import pelvifen.segment.PlatformParser;
import pelvifen.segment.ReasonerClassesParser;
import pelvifen.segment.ScenarioParser;
import pelvifen.segment.ToolParser;

import constants.BRunnerKeywords;
import constants.RunnersConstants;
import constants.ToolsConstants;

import impl.factory.DefaultComponentFactory;
import impl.factory.IComponentFactory;

import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.apache.commons.configuration2.Configuration;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import radicchio.FileUtils;

import utils.ClassUtils;
import utils.EnumerationUtils;

public class BRunnerConfigurationFileParser {
	protected static Logger LOG = LoggerFactory.getLogger(BRunnerConfigurationFileParser.class);
	protected Configuration apacheConfigurationObject;
	protected IBenchmark benchmark;

	/**
	 * Each of these is filled by one parse step and stays null until that step has run.
	 */
	List<IInputData> inputDatas;
	List<IToolParameters> toolsParam;
	List<IPlatformParameters> platformsParam;
	Collection<IMeasures> measures;
	Collection<Class<? extends IExport>> exportClasses;
	Class<? extends IToolKeywordsMenu> toolKeywordMenuClass;
	Collection<ITask> taskList;

	IComponentFactory factory = DefaultComponentFactory.getInstance();

	/**
	 * The user's own path, kept for input-data parsing and for naming, since the configuration
	 * itself is loaded from the preprocessed copy.
	 */
	private String userConfigurationFile;

	/**
	 * The preprocessed copy is written under a fixed name in the working directory and then loaded
	 * from there.
	 */
	public final void createConfigurationObject(String configurationFile) throws ConfigurationException {
		userConfigurationFile = configurationFile;
		ConfigPreprocessor.preprocessConfigFile(configurationFile, ".preprocessedConfigurationFile.cf");
		this.apacheConfigurationObject = ConfigurationLoader.loadConfiguration(".preprocessedConfigurationFile.cf",
				',');
	}

	private Configuration getConfigObject() {
		return this.apacheConfigurationObject;
	}

	public final IBenchmark getBenchmark() {
		return benchmark;
	}

	public final void parse(final String brunner_config_file) throws Exception {
		LOG.debug("Parsing configuration file", 1);
		this.createConfigurationObject(brunner_config_file);
		// Must run first, because parseToolParam and task creation both read toolKeywordMenuClass.
		parseToolKeywordMenuClass();
		parseExportClasses();
		parseInputData();
		parseToolParam();
		parsePlatformParams();
		parseMeasures();
		// Needs all collections above, since tasks are matched against their names.
		parseDefaultTaskList();
		// Runs last because the benchmark receives the finished taskList.
		this.parseDefaultBenchmark();
	}

	private void parseInputData() throws FileNotFoundException {
		// Each scenario becomes one input data, created from its name and the id returned by
		// extractId.
		final Map<String, Map<String, String>> raw = ScenarioParser.parse(getConfigObject(), userConfigurationFile);
		this.inputDatas = getDefaultRepresentation(raw, factory::createInputData, this::extractId);
	}

	private void parseToolParam() throws InstantiationException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, NoSuchMethodException, SecurityException, ClassNotFoundException {
		final Map<String, Map<String, String>> raw = ToolParser.parse(getConfigObject());
		// Every tool entry gets the same constant derived from the menu class, plus its own id.
		this.toolsParam = getDefaultRepresentationForTyped(raw, factory::createToolParameters,
				ToolsConstants.getConstantByClass(this.toolKeywordMenuClass), this::extractId);
		checkInnerLevelToolParams();
	}

	/**
	 * Checks each trimmed property value against the enum constants of the menu class; the lookup
	 * result is not kept. A null value is logged and skipped instead of being looked up.
	 */
	private void checkInnerLevelToolParams() throws InstantiationException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		for (final IToolParameters param : toolsParam) {
			for (final String propertyName : param.getTrimmedProperties()) {
				final String value = param.getValueForTrimmedProperty(propertyName);
				if (value == null) {
					LOG.error("No value found for propertyName {} in param {}", propertyName, param);
					continue;
				}
				EnumerationUtils.findEnumConstantInClass(toolKeywordMenuClass, propertyName, value);
			}
		}
	}

	private void parsePlatformParams() {
		final Map<String, Map<String, String>> raw = PlatformParser.parse(getConfigObject());
		// Every platform entry is created with the JMH runner constant.
		this.platformsParam = getDefaultRepresentationForTyped(raw, factory::createPlatformParameters,
				RunnersConstants.JMH, this::extractId);
	}

	private void parseMeasures() {
		final Map<String, Map<String, String>> raw = MeasuresParser.parse(getConfigObject());
		this.measures = getDefaultRepresentation(raw, factory::createMeasures);
		// With no measure configured, a single "time" measure is added, so each combination still
		// gets one measure.
		if (this.measures.isEmpty()) {
			this.measures.add(DefaultComponentFactory.getInstance().createMeasures("time"));
		}
	}

	/**
	 * Returns the integer value of the first key, in map iteration order, that ends with the
	 * parameter-id keyword. A non-numeric value makes parseInt throw NumberFormatException, and no
	 * such key gives null.
	 */
	private Integer extractId(final Map<String, String> map) {
		for (final String k : map.keySet()) {
			if (k.endsWith(BRunnerKeywords.InnerLevel.PARAMETER_ID.kw))
				return Integer.parseInt(map.get(k));
		}
		return null;
	}

	private void parseExportClasses() throws ClassNotFoundException, ConfigurationException {
		this.exportClasses = ExportClassesParser.parse(getConfigObject());
	}

	private void parseToolKeywordMenuClass() throws ClassNotFoundException, ConfigurationException,
			InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException,
			NoSuchMethodException, SecurityException {
		this.toolKeywordMenuClass = ReasonerClassesParser.parse(getConfigObject());
		// The class is instantiated only so its sanityCheck runs before any tool parameter is
		// built.
		IToolKeywordsMenu instance = ClassUtils.getInstance(toolKeywordMenuClass);
		instance.sanityCheck();
	}

	public final void print() {
		System.out.println(this.benchmark);
		System.out.println("\nUnused .properties properties");
		// Lists the keys still present in the configuration, such as keys the parse steps never
		// read.
		System.out.println(ParserUtils.getUnused(getConfigObject()));
	}

	/**
	 * Creates one instance per outer map key and fills it with that key's property map; the result
	 * follows the map's iteration order.
	 */
	private final static <T extends IPropertySet<?>> Collection<T> getDefaultRepresentation(
			final Map<String, Map<String, String>> map, final Function<String, T> objectCreator) {
		final Collection<T> result = new ArrayList<>();
		for (final Map.Entry<String, Map<String, String>> entry : map.entrySet()) {
			final T instance = objectCreator.apply(entry.getKey());
			instance.fillWith(entry.getValue());
			result.add(instance);
		}
		return result;
	}

	private final static <T extends IPropertySet<?>, U> List<T> getDefaultRepresentation(
			final Map<String, Map<String, String>> map, final BiFunction<String, U, T> objectCreator,
			final Function<Map<String, String>, U> computeValueFunction) {
		final List<T> result = new ArrayList<>();
		for (final Map.Entry<String, Map<String, String>> entry : map.entrySet()) {
			final T instance = objectCreator.apply(entry.getKey(), computeValueFunction.apply(entry.getValue()));
			instance.fillWith(entry.getValue());
			result.add(instance);
		}
		return result;
	}

	/**
	 * Like the variant above, but passes one fixed value to every instance along with a value
	 * computed from each entry.
	 */
	private final static <T extends IPropertySet<?>, U, S> List<T> getDefaultRepresentationForTyped(
			final Map<String, Map<String, String>> map, final TriFunction<String, U, S, T> objectCreator,
			final U value, final Function<Map<String, String>, S> computeValueFunction) {
		final List<T> result = new ArrayList<>();
		for (final Map.Entry<String, Map<String, String>> entry : map.entrySet()) {
			final T instance = objectCreator.apply(entry.getKey(), value, computeValueFunction.apply(entry.getValue()));
			instance.fillWith(entry.getValue());
			result.add(instance);
		}
		return result;
	}

	private void parseDefaultBenchmark() {
		// The counter goes up before naming, so the first benchmark name is "BENCH__1" followed
		// directly by the file name without extension, with no separator.
		incrementBenchmarkCounter();
		resetTaskCounter();
		final String benchName = "BENCH__" + getBenchmarkCounter()
				+ FileUtils.extractFileNameWithoutExtension(userConfigurationFile);
		this.benchmark = factory.createBenchmark(benchName, this.inputDatas, this.toolsParam, this.platformsParam,
				this.measures, this.exportClasses, toolKeywordMenuClass, taskList);
	}

	/**
	 * Initializes the variable taskList with one task per combination of input
	 * data, tool parameters, platform parameters and measure to be executed.
	 */
	private void parseDefaultTaskList() {
		// Task numbers restart at 1 for each task list.
		resetTaskCounter();
		final Queue<Map<String, String>> executionsAll = prepareTaskList();

		final Collection<ITask> result = new ArrayList<>();
		// prepareTaskList already sorts these lists; sorting requires their elements to be
		// mutually comparable.
		Collections.sort(inputDatas);
		Collections.sort(toolsParam);
		Collections.sort(platformsParam);

		for (final Map<String, String> singleExec : executionsAll) {
			final Object[] resultHolder = new Object[4];

			// If several names match, the last one wins; no match leaves the slot null.
			inputDatas.forEach(scenario -> {
				if (scenario.getName().equals(singleExec.get(BRunnerKeywords.OuterLevel.INPUTDATA.kw)))
					resultHolder[0] = scenario;
			});

			toolsParam.forEach(reasoner -> {
				if (reasoner.getName().equals(singleExec.get(BRunnerKeywords.OuterLevel.TOOL_PARAMETERS.kw)))
					resultHolder[1] = reasoner;
			});

			platformsParam.forEach(platform -> {
				if (platform.getName()
						.equals(singleExec.get(BRunnerKeywords.OuterLevel.EXECUTION_PLATFORM_PARAMETERS.kw)))
					resultHolder[2] = platform;
			});

			measures.forEach(measure -> {
				if (measure.getName().equals(singleExec.get(BRunnerKeywords.OuterLevel.MEASURE.kw)))
					resultHolder[3] = measure;
			});

			IInputData scenario = (IInputData) resultHolder[0];
			IToolParameters toolparameters = (IToolParameters) resultHolder[1];
			IPlatformParameters platformparameters = (IPlatformParameters) resultHolder[2];
			IMeasures measures = (IMeasures) resultHolder[3];

			incrementTaskCounter();
			String taskName = "BENCH_" + getBenchmarkCounter() + "_"
					+ FileUtils.extractFileNameWithoutExtension(userConfigurationFile) + "--TASK_" + getTaskCounter()
					+ "_" + toolparameters.getName() + "_" + scenario.getName();

			ITask newTask = factory.createTask(taskName, scenario, toolparameters, platformparameters, measures,
					exportClasses, toolKeywordMenuClass);
			result.add(newTask);
		}
		this.taskList = result;
	}

	/**
	 * Builds the queue of executions to run. Without an execute-only entry in
	 * the configuration, every combination of input data, tool parameters,
	 * platform parameters and measure is generated; otherwise only the
	 * combinations selected by each execute-only line ("*" selects all).
	 * 
	 * @return the queue of executions, each mapping an outer-level keyword to a
	 *         configuration name
	 */
	private Queue<Map<String, String>> prepareTaskList() {
		// getList returns null when the key is absent, which selects the full cartesian product
		// below.
		List<String> executeOnlyConfigs = apacheConfigurationObject.getList(String.class,
				BRunnerKeywords.OuterLevel.EXECUTE_ONLY.kw);
		// Cleared so the execute-only key is not reported as unused by print.
		apacheConfigurationObject.clearProperty(BRunnerKeywords.OuterLevel.EXECUTE_ONLY.kw);

		Queue<Map<String, String>> executionsAll = new ArrayDeque<>();

		Set<String> inputDataScenarioNames = new LinkedHashSet<>();
		Set<String> toolConfigurationNames = new LinkedHashSet<>();
		Set<String> platformConfigurationNames = new LinkedHashSet<>();
		Set<String> measureNames = new LinkedHashSet<>();

		// Sorting before filling the LinkedHashSets makes the full product follow the sorted
		// order.
		Collections.sort(inputDatas);
		Collections.sort(toolsParam);
		Collections.sort(platformsParam);

		inputDatas.forEach(input -> inputDataScenarioNames.add(input.getName()));
		toolsParam.forEach(input -> toolConfigurationNames.add(input.getName()));
		platformsParam.forEach(input -> platformConfigurationNames.add(input.getName()));
		measures.forEach(input -> measureNames.add(input.getName()));

		if (executeOnlyConfigs == null) {
			// For example, 2 input data, 3 tools, 1 platform and 1 measure give 6 executions.
			executionsAll = ParserUtils.generateExecutionPermutations(inputDataScenarioNames, toolConfigurationNames,
					platformConfigurationNames, measureNames);
			return executionsAll;
		}

		for (String executionOnlyConfig : executeOnlyConfigs) {
			// Tokens are read by position: scenario, tool, platform, measure. A line with fewer
			// than four tokens throws IndexOutOfBoundsException, and extra tokens are ignored.
			List<String> executionOnlyParams = Arrays.asList(executionOnlyConfig.trim().split("\\s+"));
			// A token matches names equal to it or starting with it followed by "@@@", and "*"
			// matches all; an unknown token throws IllegalArgumentException. The returned sets are
			// HashSets, so order within a line is not the sorted order.
			Set<String> s = ParserUtils.getRelevantSubset(executionOnlyParams.get(0), inputDataScenarioNames);
			Set<String> r = ParserUtils.getRelevantSubset(executionOnlyParams.get(1), toolConfigurationNames);
			Set<String> p = ParserUtils.getRelevantSubset(executionOnlyParams.get(2), platformConfigurationNames);
			Set<String> m = ParserUtils.getRelevantSubset(executionOnlyParams.get(3), measureNames);

			// Executions from all lines are appended, so overlapping lines give duplicate tasks;
			// for example, "s1 * * time" with 3 tools and 1 platform adds 3 executions.
			executionsAll.addAll(ParserUtils.generateExecutionPermutations(s, r, p, m));
		}
		return executionsAll;
	}

	/**
	 * These return the lists that parsing filled, after the sort applied by the task-list step.
	 */
	public Collection<IInputData> getInputDatas() {
		return inputDatas;
	}

	public Collection<IToolParameters> getToolsParam() {
		return toolsParam;
	}

	public Collection<IPlatformParameters> getPlatformsParam() {
		return platformsParam;
	}

	/**
	 * Shared by every instance; it is reset at the start of each task list and again when each
	 * benchmark is built.
	 */
	private static int taskCounter = 0;

	private static int getTaskCounter() {
		return taskCounter;
	}

	private static void incrementTaskCounter() {
		taskCounter++;
	}

	/**
	 * Shared by every instance and never reset, so benchmark numbers keep growing across parses in
	 * the same JVM.
	 */
	private static int benchmarkCounter = 0;

	private static int getBenchmarkCounter() {
		return benchmarkCounter;
	}

	private static void incrementBenchmarkCounter() {
		benchmarkCounter++;
	}

	private static void resetTaskCounter() {
		taskCounter = 0;
	}

	/**
	 * The three-argument creator used by getDefaultRepresentationForTyped: name, fixed value,
	 * per-entry computed value.
	 */
	@FunctionalInterface
	public interface TriFunction<T, U, V, R> {
		public R apply(T name, U value, V computedValue);
	}

}
