package api.definition;

/**
 * All the parsed components of a configuration file and the tasks built from them.
 */
public interface IBenchmark {
}
