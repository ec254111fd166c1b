/*
 * Input data set with an optional id, sorted by PropertySet's order.
 */
package impl.definition;

import api.definition.config.IInputData;

public class InputData extends PropertySet<IInputData> implements IInputData {

	public InputData(final String name, final Integer id) {
		super(name, id);
	}
}
