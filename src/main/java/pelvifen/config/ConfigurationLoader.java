package pelvifen.config;

import java.io.File;

import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.convert.DefaultListDelimiterHandler;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.configuration2.io.FileHandler;

public class ConfigurationLoader {

	/**
	 * Loads a properties file whose values are split into lists at the delimiter. Values are
	 * interpolated when read, so "${name}" gives the value of the key name.
	 */
	public static PropertiesConfiguration loadConfiguration(final String file, final char delimiter)
			throws ConfigurationException {
		final PropertiesConfiguration config = new PropertiesConfiguration();
		config.setListDelimiterHandler(new DefaultListDelimiterHandler(delimiter));
		new FileHandler(config).load(new File(file));
		return config;
	}
}
