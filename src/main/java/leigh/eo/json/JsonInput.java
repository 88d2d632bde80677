/*
 * Turns a UTF-8 stream of JSON objects back into EOs, the reverse of JsonOutput. readEo parses one
 * object at a time, and toEo takes out the type key, maps arrays to nested loops and primitives to
 * Java values through toValue, and ignores nested objects and nulls.
 */
package leigh.eo.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import leigh.eo.EO;
import leigh.eo.EOLoop;

/**
 * Reads EOs from a stream of JSON objects.
 */
public class JsonInput {
	private final JsonReader reader;

	public JsonInput(InputStream is) {
		reader = new JsonReader(new InputStreamReader(is, StandardCharsets.UTF_8));
		// Lenient mode lets several top-level objects follow one another in one stream, as
		// JsonOutput writes them one a line.
		reader.setLenient(true);
	}

	/**
	 * Returns the next EO, or null at the end of the stream.
	 */
	public EO readEo() throws IOException {
		if (reader.peek() == JsonToken.END_DOCUMENT) {
			return null;
		}
		return toEo(JsonParser.parseReader(reader).getAsJsonObject());
	}

	private static EO toEo(JsonObject obj) {
		// Removing the type key first keeps it out of the values copied below.
		JsonElement type = obj.remove(JsonOutput.TYPE_KEY);
		EO eo = new EO(type == null ? null : type.getAsString());
		for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
			JsonElement v = e.getValue();
			if (v.isJsonArray()) {
				EOLoop loop = eo.getValueLoop(e.getKey());
				for (JsonElement child : v.getAsJsonArray()) {
					loop.add(toEo(child.getAsJsonObject()));
				}
			} else if (v.isJsonPrimitive()) {
				eo.setValue(e.getKey(), toValue(v.getAsJsonPrimitive()));
			}
		}
		return eo;
	}

	private static Object toValue(JsonPrimitive p) {
		if (p.isBoolean()) {
			return p.getAsBoolean();
		}
		if (!p.isNumber()) {
			return p.getAsString();
		}
		String s = p.getAsString();
		// Whole numbers become Integer when they fit in 32 bits and Long otherwise, so "7" gives
		// an int 7 and "3000000000" a Long; a number with a point or exponent, such as 1.5,
		// becomes Double.
		if (s.matches("-?\\d+")) {
			long l = Long.parseLong(s);
			return l == (int) l ? (Object) (int) l : (Object) l;
		}
		return p.getAsDouble();
	}
}
