package impl.definition;

import api.definition.config.common.IPropertySet;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The shared base of the four property sets: a name, an optional id and the properties that
 * fillWith received. Sets sort by id, a set with an id before one without, then by name.
 */
public abstract class PropertySet<T> implements IPropertySet<T> {
	private static final Comparator<PropertySet<?>> ORDER = Comparator
			.comparing((PropertySet<?> set) -> set.id, Comparator.nullsLast(Comparator.naturalOrder()))
			.thenComparing(set -> set.name);

	protected final String name;
	protected final Integer id;
	protected final Map<String, String> properties = new LinkedHashMap<>();

	protected PropertySet(final String name, final Integer id) {
		this.name = name;
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void fillWith(final Map<String, String> newProperties) {
		properties.putAll(newProperties);
	}

	/**
	 * Every set is created by the component factory, so the other set is a PropertySet too.
	 */
	@Override
	public int compareTo(final T other) {
		return ORDER.compare(this, (PropertySet<?>) other);
	}

	@Override
	public String toString() {
		return name + " " + properties;
	}
}
