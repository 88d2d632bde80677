package leigh.esp.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import leigh.eo.EO;
import leigh.eo.json.JsonInput;
import leigh.eo.json.JsonOutput;
import leigh.mecha.log.MechaLogger;
import leigh.mecha.log.MechaLoggerFactory;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * Used to make requests of the core server.
 */
public class ClientContext {
	private static final MechaLogger logger = MechaLoggerFactory.getLogger(ClientContext.class);
	
	private final CloseableHttpClient httpClient;
	private final String doorUrl;

	public ClientContext(String doorUrl) {
		this.doorUrl = doorUrl;
		
		// Set up connection management.
		PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager();
		cm.setMaxTotal(200);
		cm.setDefaultMaxPerRoute(20);
		
		httpClient = HttpClientBuilder.create()
				.setConnectionManager(cm)
				.build();
	}

	/**
	 * Sends a request to the ESP but does not handle a response, discarding it instead.
	 */
	public void request(String path, EO data) throws Exception {
		request(path, data, null);
	}

	/**
	 * Sends a request to ESP, handling the response with the given consumer. The consumer is responsible for
	 * draining the response stream.
	 */
	public void request(String path, EO data, ResponseConsumer consumer) throws Exception {
		HttpPost post = new HttpPost(doorUrl + path);
		post.setHeader("Content-type", "application/json");
		
		// Marshal the request to JSON.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		logger.debug("Sending request: {}", data);
		JsonOutput out = new JsonOutput(bos);
		out.writeEo(data);
		
		// Send to ESP.
		post.setEntity(new ByteArrayEntity(bos.toByteArray()));
		try (CloseableHttpResponse response = httpClient.execute(post)) {
			if (response.getStatusLine().getStatusCode() != 200) {
				throw new IOException("ESP returned other than 200.");
			}

			if (consumer != null) {
				consumer.drainResponse(response.getEntity().getContent());
			}
		}
	}
	
	public void apiRequest(String path, EO data, EOResponseConsumer response) throws Exception {
		request(path, data, new ResponseConsumer() {
			@Override
			public void drainResponse(InputStream is) throws Exception {
				// ESP replies in stream of JSON.
				JsonInput in = new JsonInput(is);
				while (true) {
					EO obj = in.readEo();
					if (obj == null) {
						break;
					}
					response.handle(obj);
				}
			}
		});
	}
}
