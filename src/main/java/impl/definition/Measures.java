/*
 * Measure set created without an id, so measures sort by name.
 */
package impl.definition;

import api.definition.config.IMeasures;

public class Measures extends PropertySet<IMeasures> implements IMeasures {

	public Measures(final String name) {
		super(name, null);
	}
}
