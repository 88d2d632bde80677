/*
 * Wraps one already-open EOOutputStream as an output channel. Each call returns that same
 * instance, so callers share its position, and closing it affects all of them. Equality and
 * hashing follow the wrapped stream.
 */
package leigh.eo.io;

import java.util.Objects;

public class OnetimeOutputChannel implements EOOutputChannel {
	private final EOOutputStream outputStream;
	
	public OnetimeOutputChannel(EOOutputStream outputStream) {
		this.outputStream = outputStream;
	}
	
	@Override
	public EOOutputStream getOutputStream() {
		return outputStream;
	}

	@Override
	public String toString() {
		return "OnetimeOutputChannel{" +
				"outputStream=" + outputStream +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		OnetimeOutputChannel that = (OnetimeOutputChannel) o;
		return Objects.equals(outputStream, that.outputStream);
	}

	@Override
	public int hashCode() {
		return Objects.hash(outputStream);
	}
}
