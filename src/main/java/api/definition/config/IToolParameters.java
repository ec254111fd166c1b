package api.definition.config;

import api.definition.config.common.IPropertySet;

import java.util.Collection;

public interface IToolParameters extends IPropertySet<IToolParameters> {

	/**
	 * The tool's own property names, without their outer keyword prefix. The parameter id keyword
	 * belongs to the parser, so it is not among them.
	 */
	public Collection<String> getTrimmedProperties();

	public String getValueForTrimmedProperty(String trimmedName);
}
