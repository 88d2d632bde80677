package leigh.esp.sdk;

import java.io.InputStream;

/**
 * Consumes the body of a response returned by the server.
 */
public interface ResponseConsumer {
	void drainResponse(InputStream is) throws Exception;
}
