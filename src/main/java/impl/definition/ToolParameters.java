/*
 * Tool parameter set that records its tool and reads its properties with the outer keyword prefix
 * taken off.
 */
package impl.definition;

import api.definition.config.IToolParameters;

import constants.BRunnerKeywords;
import constants.ToolsConstants;

import java.util.Collection;

public class ToolParameters extends PropertySet<IToolParameters> implements IToolParameters {
	private static final String PREFIX = BRunnerKeywords.OuterLevel.TOOL_PARAMETERS.kw + ".";

	protected final ToolsConstants tool;

	public ToolParameters(final String name, final ToolsConstants tool, final Integer id) {
		super(name, id);
		this.tool = tool;
	}

	@Override
	public Collection<String> getTrimmedProperties() {
		// Cuts the 14 characters of "configuration." from every key, so configuration.timeout
		// gives timeout, then drops the parser's id keyword.
		return properties.keySet().stream().map(property -> property.substring(PREFIX.length()))
				.filter(property -> !property.equals(BRunnerKeywords.InnerLevel.PARAMETER_ID.kw)).toList();
	}

	@Override
	public String getValueForTrimmedProperty(final String trimmedName) {
		// Puts the prefix back, so timeout looks up configuration.timeout; the result is null when
		// the key is absent.
		return properties.get(PREFIX + trimmedName);
	}
}
