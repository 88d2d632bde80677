/*
 * Saves an EOLoop to a file and loads it back as Java-serialized EO objects inside gzip. write
 * replaces the file's content and ends it with a null, and read stops at that null; read either
 * appends to a given loop or fills a new one. A VelocityWatch records one event per object and
 * reports status after each pass.
 */
package leigh.eo.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import leigh.eo.EO;
import leigh.eo.EOLoop;
import leigh.mecha.log.MechaLogger;
import leigh.mecha.log.MechaLoggerFactory;
import leigh.mecha.util.VelocityWatch;

public class EOSimpleFilestore {
	private static final MechaLogger logger = MechaLoggerFactory.getLogger(EOSimpleFilestore.class);

	private final File file;
	
	public EOSimpleFilestore(File file) {
		this.file = file;
	}
	
	public void write(EOLoop loop) throws IOException {
		VelocityWatch vw = new VelocityWatch(logger);
		// Layers run from file to buffer to gzip to object stream, and read unwraps them in the
		// same order. FileOutputStream truncates an existing file, so each write replaces the
		// previous content.
		try (EOOutputStream oos = new EOOutputStream(new ObjectOutputStream(new GZIPOutputStream(new BufferedOutputStream(new FileOutputStream(file)))))) {
			for (EO eo : loop) {
				vw.event("output");
				oos.writeEO(eo);
			}

			// A null terminator marks the end of the content for the reader.
			oos.writeEO(null);
			vw.status();
		}
	}
	
	public void read(EOLoop dst) throws IOException, ClassNotFoundException {
		VelocityWatch vw = new VelocityWatch(logger);
		try (EOInputStream iis = new EOInputStream(new ObjectInputStream(new GZIPInputStream(new BufferedInputStream(new FileInputStream(file)))))) {
			EO eo;
			// The loop ends at the null terminator, or at end of file through EOInputStream's
			// EOFException handling. Either way, every EO read before that point has already been
			// added to dst.
			while ((eo = iis.readObject()) != null) {
				vw.event("input");
				dst.add(eo);
			}
			vw.status();
		}
	}
	
	/**
	 * Builds a fresh EOLoop and fills it through read(EOLoop), so both overloads share one reading
	 * path.
	 */
	public EOLoop read() throws IOException, ClassNotFoundException {
		EOLoop loop = new EOLoop();
		read(loop);
		return loop;
	}
}
