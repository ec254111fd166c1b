package pelvifen;

import java.util.Arrays;
import java.util.List;

/**
 * The file extensions supported for data, rules and workload files.
 */
public enum SupportedFormatsConstants {
	JSON, CSV, NT, TTL, OWL, RDF, DLOG, SPARQL;

	public static boolean isSupported(final String extension) {
		return Arrays.stream(values()).anyMatch(format -> format.name().equalsIgnoreCase(extension));
	}

	public static List<String> getListOfSupportedValues() {
		return Arrays.stream(values()).map(format -> format.name().toLowerCase()).toList();
	}
}
