/*
 * Wraps an ObjectInputStream to read EO objects one at a time, turning end of stream into null.
 * Close failures are logged instead of thrown, so the stream can sit in try-with-resources without
 * raising a second exception.
 */
package leigh.eo.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;

import leigh.eo.EO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EOInputStream implements AutoCloseable {
	private static final Logger logger = LoggerFactory.getLogger(EOInputStream.class);
	
	private final ObjectInputStream ois;
	
	public EOInputStream(ObjectInputStream ois) {
		this.ois = ois;
	}

	/**
	 * Returns next EO or null if nothing left.
	 */
	public EO readObject() throws IOException, ClassNotFoundException {
		try {
			// A serialized null also comes back as null here, which is how readers detect the
			// terminator that writers append; a non-EO object fails the cast.
			return (EO)ois.readObject();
		} catch (EOFException exc) {
			return null;
		}
	}
	
	@Override
	public void close() {
		try {
			ois.close();
		} catch (IOException exc) {
			logger.error("Failed to close input stream: {}", exc);
		}
	}
}
