package pelvifen.config;

import pelvifen.segment.ImportPaser;

import constants.BRunnerKeywords;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.configuration2.io.FileHandler;

public class ConfigPreprocessor {

	/**
	 * Writes to out the properties of in plus those of every file that in imports. Import paths
	 * are relative to the folder of in unless absolute. The import key itself is left out.
	 */
	public static void preprocessConfigFile(final String in, final String out) throws ConfigurationException {
		final PropertiesConfiguration config = ConfigurationLoader.loadConfiguration(in, ',');
		final Path folder = Paths.get(in).toAbsolutePath().getParent();
		for (final String imported : ImportPaser.parse(config)) {
			config.append(ConfigurationLoader.loadConfiguration(folder.resolve(imported).toString(), ','));
		}
		config.clearProperty(BRunnerKeywords.OuterLevel.IMPORT.kw);
		new FileHandler(config).save(new File(out));
	}
}
