/*
 * Starts WebServers on free ports and talks to them with the JDK HTTP client. The shared server
 * has an /api PrefixedHandler on its service pipeline, so the tests see the status codes for a
 * taken request, an untaken one and a failing one. A second server serves an echo WebSocket.
 */
package leigh.mecha.http.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.WebSocket;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;

import leigh.mecha.fabric.HandlerStatus;
import leigh.mecha.fabric.LiteralMessageSubscription;

import org.eclipse.jetty.websocket.api.WebSocketAdapter;
import org.eclipse.jetty.websocket.server.JettyServerUpgradeRequest;
import org.eclipse.jetty.websocket.server.JettyServerUpgradeResponse;
import org.eclipse.jetty.websocket.server.JettyWebSocketCreator;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WebServerTest {
	/**
	 * Each text frame is answered with "echo " and the text, so "hi" comes back as "echo hi".
	 */
	static class Echo implements WebSocketConnectionFactory, JettyWebSocketCreator {
		@Override
		public Object createWebSocket(JettyServerUpgradeRequest req, JettyServerUpgradeResponse resp) {
			return new WebSocketAdapter() {
				@Override
				public void onWebSocketText(String message) {
					getRemote().sendString("echo " + message, null);
				}
			};
		}
	}

	static final HttpClient http = HttpClient.newHttpClient();
	static int port;

	@BeforeAll
	static void start() throws IOException {
		// freePort binds port 0 and closes the socket again, handing WebServer a port that was
		// free a moment before.
		port = freePort();
		WebServer server = new WebServer(port, 50);
		server.getWebPipeline().getServicePipeline().getSubscriptionBase().subscribe(new LiteralMessageSubscription<>(new PrefixedHandler(Set.of("/api")) {
			@Override
			public HandlerStatus handlePrefixedWebRequest(WebTransaction wt) throws Throwable {
				// The prefix is cut off, so for /api/fail the path info here is just /fail; the
				// throw must become a 500.
				if (wt.getPathInfo().equals("/fail")) {
					throw new IllegalStateException("handler failed");
				}
				wt.httpServletResponse.getWriter().print("prefix " + wt.getPrefix() + " path " + wt.getPathInfo());
				// BREAK stops the pipeline from offering the request further, so it does not end
				// in 404.
				return HandlerStatus.BREAK;
			}
		}, "service"));
		server.start();
	}

	static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	static HttpResponse<String> get(String path) throws Exception {
		return http.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + path)).build(), HttpResponse.BodyHandlers.ofString());
	}

	@Test
	void pipelineServesPrefixedHandlerAnd404ForOthers() throws Exception {
		HttpResponse<String> r = get("/api/users");
		assertEquals(200, r.statusCode());
		assertEquals("prefix /api path /users", r.body());
		// No prefix matches /other, so every subscription answers CONTINUE and the pipeline
		// replies 404.
		assertEquals(404, get("/other").statusCode());
		assertEquals(500, get("/api/fail").statusCode());
		// A request after the failure still succeeds, so one handler throwing does not stop the
		// server.
		assertEquals(200, get("/api/again").statusCode());
	}

	@Test
	void socketHandlerServesWebSocketAtItsPath() throws Exception {
		int wsPort = freePort();
		WebServer server = new WebServer(wsPort, 50);
		server.addSocketHandler(new Echo(), "/ws");
		server.start();
		CompletableFuture<String> reply = new CompletableFuture<>();
		// The listener completes the future with the first text frame, so the wait below fails
		// after five seconds if no echo arrives.
		WebSocket ws = http.newWebSocketBuilder().buildAsync(URI.create("ws://localhost:" + wsPort + "/ws"), new WebSocket.Listener() {
			@Override
			public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
				reply.complete(data.toString());
				return null;
			}
		}).get(5, TimeUnit.SECONDS);
		ws.sendText("hi", true);
		assertEquals("echo hi", reply.get(5, TimeUnit.SECONDS));
	}
}
