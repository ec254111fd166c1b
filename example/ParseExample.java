import pelvifen.BRunnerConfigurationFileParser;

/**
 * Parses the benchmark configuration file named by the first argument and prints the benchmark,
 * then the keys that no parser read.
 */
public class ParseExample {

	public static void main(final String[] args) throws Exception {
		final BRunnerConfigurationFileParser parser = new BRunnerConfigurationFileParser();
		parser.parse(args[0]);
		parser.print();
	}
}
