package api.definition.config;

/**
 * Implemented by the classes named under the export keyword.
 */
public interface IExport {
}
