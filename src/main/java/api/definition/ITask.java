package api.definition;

/**
 * One combination of input data, tool parameters, platform parameters and measure.
 */
public interface ITask {
}
