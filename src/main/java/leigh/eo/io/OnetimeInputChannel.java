/*
 * Hands out one already-open EOInputStream as an input channel. Every call returns that same
 * stream, so whatever one reader consumes or closes is gone for the next. Equality and hashing
 * follow the wrapped stream.
 */
package leigh.eo.io;

import java.util.Objects;

public class OnetimeInputChannel implements EOInputChannel {
	private final EOInputStream inputStream;
	
	public OnetimeInputChannel(EOInputStream inputStream) {
		this.inputStream = inputStream;
	}
	
	@Override
	public EOInputStream getInputStream() {
		return inputStream;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		OnetimeInputChannel that = (OnetimeInputChannel) o;
		return Objects.equals(inputStream, that.inputStream);
	}

	@Override
	public int hashCode() {
		return Objects.hash(inputStream);
	}
	
	@Override
	public String toString() {
		return "OnetimeInputChannel{" +
				"inputStream=" + inputStream +
				'}';
	}
}
