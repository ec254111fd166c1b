/*
 * Holds one combination of input data, tool parameters, platform parameters and measures, plus the
 * export classes and the tool keyword menu class, and prints itself on one line.
 */
package impl.definition;

import api.definition.ITask;
import api.definition.config.IExport;
import api.definition.config.IInputData;
import api.definition.config.IMeasures;
import api.definition.config.IPlatformParameters;
import api.definition.config.IToolParameters;
import api.running.IToolKeywordsMenu;

import java.util.Collection;

public class Task implements ITask {
	protected final String name;
	protected final IInputData inputData;
	protected final IToolParameters toolParameters;
	protected final IPlatformParameters platformParameters;
	protected final IMeasures measures;
	/**
	 * Neither this nor the menu class appears in toString, so printed tasks never show them.
	 */
	protected final Collection<Class<? extends IExport>> exportClasses;
	protected final Class<? extends IToolKeywordsMenu> toolKeywordMenuClass;

	public Task(final String name, final IInputData inputData, final IToolParameters toolParameters,
			final IPlatformParameters platformParameters, final IMeasures measures,
			final Collection<Class<? extends IExport>> exportClasses,
			final Class<? extends IToolKeywordsMenu> toolKeywordMenuClass) {
		this.name = name;
		this.inputData = inputData;
		this.toolParameters = toolParameters;
		this.platformParameters = platformParameters;
		this.measures = measures;
		this.exportClasses = exportClasses;
		this.toolKeywordMenuClass = toolKeywordMenuClass;
	}

	@Override
	public String toString() {
		// Joins the name and the four sets' own strings with " | ", for example TASK_1_c1_s1: s1
		// {...} | c1 {...} | e1 {...} | time {}. The test patterns match this exact form, so
		// changing a separator breaks them.
		return name + ": " + inputData + " | " + toolParameters + " | " + platformParameters + " | " + measures;
	}
}
