/*
 * Platform parameter set that also records its runner; the runner takes no part in ordering or
 * printing.
 */
package impl.definition;

import api.definition.config.IPlatformParameters;

import constants.RunnersConstants;

public class PlatformParameters extends PropertySet<IPlatformParameters> implements IPlatformParameters {
	protected final RunnersConstants runner;

	public PlatformParameters(final String name, final RunnersConstants runner, final Integer id) {
		super(name, id);
		this.runner = runner;
	}
}
