package leigh.eo;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * An element object: a type name and named values, in the order they were set.
 */
public class EO implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String type;
	private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

	public EO() {
		this(null);
	}

	public EO(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public Map<String, Object> getValues() {
		return values;
	}

	/**
	 * A null value removes the key.
	 */
	public EO setValue(String key, Object value) {
		if (value == null) {
			values.remove(key);
		} else {
			values.put(key, value);
		}
		return this;
	}

	public String getValueString(String key) {
		Object v = values.get(key);
		return v == null ? null : v.toString();
	}

	public Integer getValueInteger(String key) {
		Object v = values.get(key);
		return v == null ? null : ((Number) v).intValue();
	}

	public UUID getValueUUID(String key) {
		Object v = values.get(key);
		if (v instanceof String) {
			return UUID.fromString((String) v);
		}
		return (UUID) v;
	}

	/**
	 * Creates and keeps an empty loop when the key has none.
	 */
	public EOLoop getValueLoop(String key) {
		return (EOLoop) values.computeIfAbsent(key, k -> new EOLoop());
	}

	@Override
	public String toString() {
		return "EO{type=" + type + ", values=" + values + '}';
	}
}
