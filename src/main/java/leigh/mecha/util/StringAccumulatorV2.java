/*
 * Wraps a StringJoiner, which puts the separator only between strings, so "a" and "b" with ", "
 * give "a, b".
 */
package leigh.mecha.util;

import java.util.StringJoiner;

/**
 * Joins strings with a separator.
 */
public class StringAccumulatorV2 {
	private final StringJoiner joiner;

	public StringAccumulatorV2(String separator) {
		joiner = new StringJoiner(separator);
	}

	public void add(String s) {
		joiner.add(s);
	}

	public String asString() {
		return joiner.toString();
	}
}
