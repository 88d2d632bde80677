/*
 * Holds serialized EO objects in an in-memory byte buffer, so they can be written and read back as
 * if over a stream. getOutput wraps the shared buffer in a new object stream, so each write batch
 * begins with its own stream header. getInput copies the buffer's current bytes into a fresh
 * reader. The writeObjects overloads write a batch, end it with null and close their stream.
 */
package leigh.eo.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;

import leigh.eo.EO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EOStreamSimulator {
	private static final Logger logger = LoggerFactory.getLogger(EOStreamSimulator.class);
	/**
	 * One buffer per simulator, never replaced; every output stream appends to it, and every input
	 * stream reads a copy of it.
	 */
	final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	
	/**
	 * Counts every byte written so far, including the object-stream headers and null terminators.
	 */
	public long getByteCount() {
		return byteStream.size();
	}

	public void writeObjects(EO... objects) throws IOException {
		EOOutputStream oos = getOutput();
		for (EO obj : objects) {
			oos.writeEO(obj);
		}
		// The null marks the end of the batch for readers that stop on null, such as
		// EOSimpleFilestore.read.
		oos.writeEO(null);
		oos.close();
	}
	
	public void writeObjects(Collection<EO> objs) throws IOException {
		EOOutputStream oos = getOutput();
		for (EO obj : objs) {
			oos.writeEO(obj);
		}
		oos.writeEO(null);
		oos.close();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		EOStreamSimulator that = (EOStreamSimulator) o;
		// ByteArrayOutputStream keeps Object's identity equals, so two simulators are equal only
		// when they share the same buffer instance.
		return byteStream != null ? byteStream.equals(that.byteStream) : that.byteStream == null;
	}

	@Override
	public String toString() {
		return "EOStreamSimulator{" +
				"byteStream=" + byteStream +
				'}';
	}

	@Override
	public int hashCode() {
		return byteStream != null ? byteStream.hashCode() : 0;
	}

	public EOInputStream getInput() throws IOException {
		return new EOInputStream(new ObjectInputStream(new ByteArrayInputStream(byteStream.toByteArray())));
	}
	
	public EOOutputStream getOutput() throws IOException{
		return new EOOutputStream(new ObjectOutputStream(byteStream));
	}
}
