/*
 * Acts as both input and output channel over a single in-memory EOStreamSimulator, so objects
 * written through an output stream can be read back through a later input stream. Equality and
 * hashing delegate to that simulator.
 */
package leigh.eo.io;

import java.io.IOException;
import java.util.Objects;

public class EORamChannel implements EOInputChannel, EOOutputChannel {
	private final EOStreamSimulator stream = new EOStreamSimulator();
	
	@Override
	public EOInputStream getInputStream() throws IOException {
		// Each call takes a snapshot of the bytes written so far, so an input stream that is
		// already open does not see later writes.
		return stream.getInput();
	}

	@Override
	public EOOutputStream getOutputStream() throws IOException {
		return stream.getOutput();
	}

	public EOStreamSimulator getStream() {
		return stream;
	}

	@Override
	public String toString() {
		return "EORamChannel{" +
				"stream=" + stream +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		EORamChannel that = (EORamChannel) o;
		return Objects.equals(stream, that.stream);
	}

	@Override
	public int hashCode() {
		return Objects.hash(stream);
	}
}
