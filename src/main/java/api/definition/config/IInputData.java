/*
 * Marks input data property sets, comparable only with other input data.
 */
package api.definition.config;

import api.definition.config.common.IPropertySet;

public interface IInputData extends IPropertySet<IInputData> {
}
