// Stand-in for Kabe, the server that KeikaiClient registers with: it prints each registration.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import leigh.eo.EO;
import leigh.eo.json.JsonInput;
import leigh.esp.keikai.sdk.KeikaiClient;

public class KabeServer {
	/**
	 * POST /keikai/v1 prints "registered SRC_URI -> DST_URI" and answers 200; any other path answers 404.
	 */
	public static HttpServer start(int port, PrintStream out) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			int status = 404;
			if ("POST".equals(exchange.getRequestMethod()) && "/keikai/v1".equals(exchange.getRequestURI().getPath())) {
				EO eo = new JsonInput(exchange.getRequestBody()).readEo();
				out.println("registered " + eo.getValueString(KeikaiClient.SRC_URI) + " -> " + eo.getValueString(KeikaiClient.DST_URI));
				status = 200;
			}
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), System.out);
	}
}
