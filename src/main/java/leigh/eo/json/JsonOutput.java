package leigh.eo.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import leigh.eo.EO;
import leigh.eo.EOLoop;

/**
 * Writes EOs as a stream of JSON objects, one a line, straight to the underlying stream.
 */
public class JsonOutput implements AutoCloseable {
	/**
	 * The key that carries the EO's type; it cannot be a value's name.
	 */
	public static final String TYPE_KEY = "@type";

	private final OutputStream os;

	public JsonOutput(OutputStream os) {
		this.os = os;
	}

	public void writeEo(EO eo) throws IOException {
		os.write((toJson(eo) + "\n").getBytes(StandardCharsets.UTF_8));
	}

	static JsonObject toJson(EO eo) {
		JsonObject obj = new JsonObject();
		if (eo.getType() != null) {
			obj.addProperty(TYPE_KEY, eo.getType());
		}
		for (Map.Entry<String, Object> e : eo.getValues().entrySet()) {
			Object v = e.getValue();
			if (v instanceof EOLoop) {
				JsonArray array = new JsonArray();
				for (EO child : (EOLoop) v) {
					array.add(toJson(child));
				}
				obj.add(e.getKey(), array);
			} else if (v instanceof Number) {
				obj.add(e.getKey(), new JsonPrimitive((Number) v));
			} else if (v instanceof Boolean) {
				obj.add(e.getKey(), new JsonPrimitive((Boolean) v));
			} else {
				obj.addProperty(e.getKey(), v.toString());
			}
		}
		return obj;
	}

	public void flush() throws IOException {
		os.flush();
	}

	@Override
	public void close() throws IOException {
		os.close();
	}
}
