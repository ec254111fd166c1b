/*
 * Marks measure property sets, comparable only with other measure sets.
 */
package api.definition.config;

import api.definition.config.common.IPropertySet;

public interface IMeasures extends IPropertySet<IMeasures> {
}
