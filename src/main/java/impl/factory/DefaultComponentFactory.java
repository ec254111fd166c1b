/*
 * Builds every component by calling the matching constructor with its arguments unchanged. As a
 * result, each property set it returns is a PropertySet subclass, which PropertySet.compareTo
 * relies on when it casts the other set. One instance is held in a static field and handed out by
 * getInstance. The factory has no other fields, so no state passes between create calls.
 */
package impl.factory;

import api.definition.IBenchmark;
import api.definition.ITask;
import api.definition.config.IExport;
import api.definition.config.IInputData;
import api.definition.config.IMeasures;
import api.definition.config.IPlatformParameters;
import api.definition.config.IToolParameters;
import api.running.IToolKeywordsMenu;

import constants.RunnersConstants;
import constants.ToolsConstants;

import impl.definition.Benchmark;
import impl.definition.InputData;
import impl.definition.Measures;
import impl.definition.PlatformParameters;
import impl.definition.Task;
import impl.definition.ToolParameters;

import java.util.Collection;

/**
 * Creates the default implementations of the components. One instance is shared.
 */
public class DefaultComponentFactory implements IComponentFactory {
	/**
	 * Created when the class is initialized, before the first getInstance call returns.
	 */
	private static final DefaultComponentFactory INSTANCE = new DefaultComponentFactory();

	public static DefaultComponentFactory getInstance() {
		return INSTANCE;
	}

	@Override
	public IInputData createInputData(final String name, final Integer id) {
		return new InputData(name, id);
	}

	@Override
	public IToolParameters createToolParameters(final String name, final ToolsConstants tool, final Integer id) {
		return new ToolParameters(name, tool, id);
	}

	@Override
	public IPlatformParameters createPlatformParameters(final String name, final RunnersConstants runner,
			final Integer id) {
		return new PlatformParameters(name, runner, id);
	}

	@Override
	public IMeasures createMeasures(final String name) {
		// No id parameter is taken and Measures passes null, so every measure set has a null id
		// and measures order by name alone.
		return new Measures(name);
	}

	@Override
	public ITask createTask(final String name, final IInputData inputData, final IToolParameters toolParameters,
			final IPlatformParameters platformParameters, final IMeasures measures,
			final Collection<Class<? extends IExport>> exportClasses,
			final Class<? extends IToolKeywordsMenu> toolKeywordMenuClass) {
		// The task receives the same export class collection and menu class objects the caller
		// passed; nothing is copied.
		return new Task(name, inputData, toolParameters, platformParameters, measures, exportClasses,
				toolKeywordMenuClass);
	}

	@Override
	public IBenchmark createBenchmark(final String name, final Collection<IInputData> inputDatas,
			final Collection<IToolParameters> toolsParam, final Collection<IPlatformParameters> platformsParam,
			final Collection<IMeasures> measures, final Collection<Class<? extends IExport>> exportClasses,
			final Class<? extends IToolKeywordsMenu> toolKeywordMenuClass, final Collection<ITask> tasks) {
		// Each collection is passed on by reference, so the benchmark keeps the caller's task list
		// and prints tasks in that list's order.
		return new Benchmark(name, inputDatas, toolsParam, platformsParam, measures, exportClasses,
				toolKeywordMenuClass, tasks);
	}
}
