/*
 * Marks platform parameter sets, comparable only with other platform parameter sets.
 */
package api.definition.config;

import api.definition.config.common.IPropertySet;

public interface IPlatformParameters extends IPropertySet<IPlatformParameters> {
}
