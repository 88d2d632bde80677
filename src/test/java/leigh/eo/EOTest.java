/*
 * Checks that EOs come back unchanged from three round trips: a file store, an in-memory channel
 * and JSON text. Most checks compare toString output, which lists the type and the values in the
 * order they were set.
 */
package leigh.eo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Path;
import java.util.UUID;

import leigh.eo.io.EOInputStream;
import leigh.eo.io.EOOutputStream;
import leigh.eo.io.EORamChannel;
import leigh.eo.io.EOSimpleFilestore;
import leigh.eo.io.OnetimeInputChannel;
import leigh.eo.io.OnetimeOutputChannel;
import leigh.eo.json.JsonInput;
import leigh.eo.json.JsonOutput;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EOTest {
	static EO sample(int n) {
		// The values cover a string, an int, a float, a UUID and a value named type beside the
		// EO's own type, plus a nested loop; JSON keeps the type under "@type", so the two cannot
		// clash.
		EO eo = new EO("test.Sample").setValue("name", "eo" + n).setValue("n", n).setValue("f", 1.5f)
				.setValue("id", UUID.nameUUIDFromBytes(new byte[] {(byte) n})).setValue("type", "shop");
		eo.getValueLoop("args").add(new EO().setValue("arg", "a" + n));
		return eo;
	}

	@Test
	void filestoreWritesAndReadsBackInOrder(@TempDir Path dir) throws Exception {
		EOLoop loop = new EOLoop();
		loop.add(sample(1));
		loop.add(sample(2));
		EOSimpleFilestore store = new EOSimpleFilestore(new File(dir.toFile(), "store.gz"));
		store.write(loop);
		assertEquals(loop.toString(), store.read().toString());
	}

	@Test
	void ramChannelGivesBackWhatWasWritten() throws Exception {
		EORamChannel channel = new EORamChannel();
		assertEquals(0, channel.getStream().getByteCount());
		channel.getStream().writeObjects(sample(1), sample(2));
		long written = channel.getStream().getByteCount();
		assertTrue(written > 0);
		EOInputStream in = channel.getInputStream();
		assertEquals("eo1", in.readObject().getValueString("name"));
		assertEquals(2, in.readObject().getValueInteger("n"));
		assertNull(in.readObject());

		EOOutputStream out = channel.getOutputStream();
		// The one-time channels hand back the very stream they were given.
		assertSame(out, new OnetimeOutputChannel(out).getOutputStream());
		assertSame(in, new OnetimeInputChannel(in).getInputStream());
	}

	@Test
	void jsonRoundTripKeepsTypeAndValuesThenEnds() throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		JsonOutput out = new JsonOutput(bos);
		assertEquals(0, bos.size());
		out.writeEo(sample(1));
		out.writeEo(sample(2));
		JsonInput in = new JsonInput(new ByteArrayInputStream(bos.toByteArray()));
		EO back = in.readEo();
		// toString still matches although the float 1.5f comes back as a Double, since both print
		// 1.5, and the UUID comes back as text that prints the same.
		assertEquals(sample(1).toString(), back.toString());
		assertEquals(1, back.getValueInteger("n"));
		// The id came back as a string, and getValueUUID parses it into a UUID again.
		assertEquals(UUID.nameUUIDFromBytes(new byte[] {1}), back.getValueUUID("id"));
		assertEquals(sample(2).toString(), in.readEo().toString());
		assertNull(in.readEo());
	}
}
