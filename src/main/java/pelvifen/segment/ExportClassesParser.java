package pelvifen.segment;

import api.definition.config.IExport;

import pelvifen.ParserUtils;

import constants.BRunnerKeywords;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.configuration2.Configuration;
import org.apache.commons.configuration2.ex.ConfigurationException;

public class ExportClassesParser {

	/**
	 * Loads the classes named under the export keyword from the classpath and consumes the key.
	 * Without the key, the collection is empty.
	 */
	public static Collection<Class<? extends IExport>> parse(final Configuration config)
			throws ClassNotFoundException, ConfigurationException {
		final Collection<Class<? extends IExport>> exportClasses = new ArrayList<>();
		for (final String className : ParserUtils.popPropertyList(BRunnerKeywords.OuterLevel.EXPORT.kw, config)) {
			final Class<?> exportClass = Class.forName(className);
			if (!IExport.class.isAssignableFrom(exportClass)) {
				throw new ConfigurationException(className + " named under "
						+ BRunnerKeywords.OuterLevel.EXPORT.kw + " does not implement " + IExport.class.getName());
			}
			exportClasses.add(exportClass.asSubclass(IExport.class));
		}
		return exportClasses;
	}
}
