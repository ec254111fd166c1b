/*
 * Declares one create method per component kind, so callers can build components through this
 * interface without naming the impl classes. DefaultComponentFactory implements each method with
 * the matching constructor.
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

import java.util.Collection;

/**
 * Creates the components of a benchmark. An id may be null.
 */
public interface IComponentFactory {

	public IInputData createInputData(String name, Integer id);

	public IToolParameters createToolParameters(String name, ToolsConstants tool, Integer id);

	public IPlatformParameters createPlatformParameters(String name, RunnersConstants runner, Integer id);

	/**
	 * The only property set creator without an id, so measures can be ordered only by name.
	 */
	public IMeasures createMeasures(String name);

	/**
	 * A task takes one set of each of the four kinds, plus the export classes and the tool keyword
	 * menu class.
	 */
	public ITask createTask(String name, IInputData inputData, IToolParameters toolParameters,
			IPlatformParameters platformParameters, IMeasures measures,
			Collection<Class<? extends IExport>> exportClasses, Class<? extends IToolKeywordsMenu> toolKeywordMenuClass);

	/**
	 * Takes every parsed set collection, the export classes, the menu class and the finished task
	 * list in a single call.
	 */
	public IBenchmark createBenchmark(String name, Collection<IInputData> inputDatas,
			Collection<IToolParameters> toolsParam, Collection<IPlatformParameters> platformsParam,
			Collection<IMeasures> measures, Collection<Class<? extends IExport>> exportClasses,
			Class<? extends IToolKeywordsMenu> toolKeywordMenuClass, Collection<ITask> tasks);
}
