/*
 * Wraps an ObjectOutputStream to write EO objects singly or from a whole EOLoop. Close failures
 * are logged instead of thrown.
 */
package leigh.eo.io;

import java.io.IOException;
import java.io.ObjectOutputStream;

import leigh.eo.EO;
import leigh.eo.EOLoop;
import leigh.mecha.log.MechaLogger;
import leigh.mecha.log.MechaLoggerFactory;

public class EOOutputStream implements AutoCloseable {
	private static final MechaLogger logger = MechaLoggerFactory.getLogger(EOOutputStream.class);
	
	private final ObjectOutputStream oos;
	
	public EOOutputStream(ObjectOutputStream oos) {
		this.oos = oos;
	}
	
	public void writeEO(EO eo) throws IOException {
		// Null is accepted and written as a serialized null, which EOInputStream.readObject
		// returns as null so readers stop there.
		oos.writeObject(eo);
	}
	
	/**
	 * Writes each EO in the loop's iteration order but adds no null terminator; callers whose
	 * reader stops on null must write one themselves.
	 */
	public void writeAll(EOLoop loop) throws IOException {
		for (EO eo : loop) {
			writeEO(eo);
		}
	}

	public void flush() throws IOException {
		oos.flush();
	}
	
	@Override
	public void close() {
		try {
			oos.close();
		} catch (IOException exc) {
			logger.error("OutputStream close() failed: {}", exc);
		}
	}
}
