/*
 * Registers a source and destination URI pair with a server by posting an EO to its /keikai/v1
 * path about once a second, indefinitely. main takes the server URL and both URIs from the command
 * line and runs the loop on the calling thread. run never returns.
 */
package leigh.esp.keikai.sdk;

import leigh.eo.EO;
import leigh.esp.sdk.ClientContext;
import leigh.mecha.log.MechaLogger;
import leigh.mecha.log.MechaLoggerFactory;
import leigh.mecha.util.UniversalJob;

/**
 * Registers a Keikai service with the Kabe server, retrying the registration over and over.
 */
public class KeikaiClient implements Runnable {
	private static final MechaLogger logger = MechaLoggerFactory.getLogger(KeikaiClient.class);
	
	/**
	 * These are the field names under which run stores the two URIs in the request EO.
	 */
	public static String SRC_URI = "srcUri";
	public static String DST_URI = "dstUri";

	private final String kabeServer;
	private final String srcUri;
	private final String dstUri;
	
	public KeikaiClient(String kabeServer, String srcUri, String dstUri) {
		this.kabeServer = kabeServer;
		this.srcUri = srcUri;
		this.dstUri = dstUri;
	}

	public static void main(String[] args) {
		if (args.length != 3) {
			logger.info("Usage: KeikaiClient kabe_url src_uri dst_url");
			// Exits before any client is built when there are not exactly three arguments.
			System.exit(UniversalJob.RET_BADARGS);
		}
		
		KeikaiClient client = new KeikaiClient(
				args[0],
				args[1],
				args[2]
		);
		client.run();
	}
	
	@Override
	public void run() {
		ClientContext ctx = new ClientContext(kabeServer);

		// Build request to send to Kabe
		EO req = new EO();
		req.setValue(SRC_URI, srcUri);
		req.setValue(DST_URI, dstUri);
		
		// Any exception is logged and the request retried, so an unreachable server only delays
		// registration; the same request EO is resent each time.
		while (true) {
			try {
				logger.debug("Attempting to register service...");
				ctx.request("/keikai/v1", req);
				logger.debug("Done.");
			} catch (Exception exc) {
				logger.warn("Failed to register service: {}", exc.getMessage());
			}
			
			try {
				// The one-second pause also follows a success, so registration repeats
				// continuously. An interrupt is swallowed and the loop keeps going.
				Thread.sleep(1000);
			} catch (InterruptedException exc) {}
		}
	}
}
