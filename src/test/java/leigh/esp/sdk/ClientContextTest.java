/*
 * Runs the client code against local JDK HTTP servers. ClientContext posts EOs as JSON lines and
 * streams the reply EOs back, KeikaiClient registers repeatedly with KabeServer, and
 * KeikaiClient's argument check runs in a child JVM.
 */
package leigh.esp.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import leigh.eo.EO;
import leigh.esp.keikai.sdk.KeikaiClient;

import org.junit.jupiter.api.Test;

import standin.KabeServer;

class ClientContextTest {
	@Test
	void requestPostsJsonAndApiRequestHandsOnEachReplyEo() throws Exception {
		List<String> bodies = new ArrayList<>();
		// Port 0 lets the system pick a free loopback port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			if (ex.getRequestURI().getPath().equals("/missing")) {
				ex.sendResponseHeaders(404, -1);
			} else {
				// Length 0 sends a chunked body that ends at close, so the client reads two JSON
				// objects and then the end of the stream.
				ex.sendResponseHeaders(200, 0);
				ex.getResponseBody().write("{\"n\":1}\n{\"n\":2}\n".getBytes(StandardCharsets.UTF_8));
			}
			ex.close();
		});
		server.start();
		ClientContext ctx = new ClientContext("http://localhost:" + server.getAddress().getPort());

		List<Integer> got = new ArrayList<>();
		ctx.apiRequest("/api", new EO().setValue("q", "x"), eo -> got.add(eo.getValueInteger("n")));
		assertEquals(List.of(1, 2), got);
		// The request body is the EO written as one JSON line.
		assertEquals("{\"q\":\"x\"}\n", bodies.get(0));
		// A 404 answer must surface as an IOException.
		assertThrows(IOException.class, () -> ctx.request("/missing", new EO()));
		server.stop(0);
	}

	@Test
	void keikaiClientRegistersWithKabeEverySecond() throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		HttpServer kabe = KabeServer.start(0, new PrintStream(printed, true));
		Thread client = new Thread(new KeikaiClient("http://localhost:" + kabe.getAddress().getPort(), "/a", "http://b"));
		client.setDaemon(true);
		client.start();
		// 2.5 seconds leaves room for at least two registrations at one a second.
		Thread.sleep(2500);
		assertTrue(printed.toString().lines().filter("registered /a -> http://b"::equals).count() >= 2, printed.toString());
		kabe.stop(0);
	}

	@Test
	void keikaiClientWithWrongArgumentsLogsUsageAndExits2() throws Exception {
		// A separate JVM on the same class path, so the expected exit status 2 ends that process
		// and not the test run.
		Process p = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"), "-cp",
				System.getProperty("java.class.path"), KeikaiClient.class.getName(), "only-one").redirectErrorStream(true).start();
		String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(2, p.waitFor());
		assertTrue(output.contains("Usage: KeikaiClient"), output);
	}
}
