/*
 * Holds the parsed components of one benchmark together with the tasks built from them, as the
 * component factory passes them in. The constructor stores each collection reference as given, so
 * the benchmark reflects any later change the builder makes to those collections.
 */
package impl.definition;

import api.definition.IBenchmark;
import api.definition.ITask;
import api.definition.config.IExport;
import api.definition.config.IInputData;
import api.definition.config.IMeasures;
import api.definition.config.IPlatformParameters;
import api.definition.config.IToolParameters;
import api.running.IToolKeywordsMenu;

import java.util.Collection;

public class Benchmark implements IBenchmark {
	protected final String name;
	protected final Collection<IInputData> inputDatas;
	protected final Collection<IToolParameters> toolsParam;
	protected final Collection<IPlatformParameters> platformsParam;
	protected final Collection<IMeasures> measures;
	protected final Collection<Class<? extends IExport>> exportClasses;
	protected final Class<? extends IToolKeywordsMenu> toolKeywordMenuClass;
	/**
	 * Besides the name, the only field that toString reads; its iteration order sets the order of
	 * the printed task lines.
	 */
	protected final Collection<ITask> tasks;

	public Benchmark(final String name, final Collection<IInputData> inputDatas,
			final Collection<IToolParameters> toolsParam, final Collection<IPlatformParameters> platformsParam,
			final Collection<IMeasures> measures, final Collection<Class<? extends IExport>> exportClasses,
			final Class<? extends IToolKeywordsMenu> toolKeywordMenuClass, final Collection<ITask> tasks) {
		this.name = name;
		this.inputDatas = inputDatas;
		this.toolsParam = toolsParam;
		this.platformsParam = platformsParam;
		this.measures = measures;
		this.exportClasses = exportClasses;
		this.toolKeywordMenuClass = toolKeywordMenuClass;
		this.tasks = tasks;
	}

	/**
	 * The name, then one task a line.
	 */
	@Override
	public String toString() {
		// Name first, then a newline before each task, with no trailing newline; a benchmark bench
		// with two tasks gives three lines, and the tests skip the first to get the tasks.
		final StringBuilder text = new StringBuilder(name);
		tasks.forEach(task -> text.append('\n').append(task));
		return text.toString();
	}
}
