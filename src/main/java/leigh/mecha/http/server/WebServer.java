/*
 * Runs an embedded Jetty HTTP server on one plaintext port, serving registered WebSocket endpoints
 * alongside a WebPipeline of ordinary handlers. Callers construct it, register socket factories
 * with addSocketHandler and set up the pipeline, then call start. start reads the socket map once,
 * builds one servlet context per path, and adds the pipeline after them. The running flag makes a
 * repeated start do nothing, and makes stop do nothing before a successful start. A failed start
 * and a completed stop both end the JVM through System.exit with UniversalJob exit codes.
 */
package leigh.mecha.http.server;

import jakarta.servlet.Servlet;

import java.util.HashMap;
import java.util.Map;

import leigh.BuildVersion;
import leigh.mecha.log.MechaLogger;
import leigh.mecha.log.MechaLoggerFactory;
import leigh.mecha.util.UniversalJob;

import org.eclipse.jetty.server.Connector;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.thread.QueuedThreadPool;
import org.eclipse.jetty.websocket.server.JettyWebSocketCreator;
import org.eclipse.jetty.websocket.server.JettyWebSocketServlet;
import org.eclipse.jetty.websocket.server.JettyWebSocketServletFactory;
import org.eclipse.jetty.websocket.server.config.JettyWebSocketServletContainerInitializer;

public class WebServer {
	
	private static final MechaLogger logger = MechaLoggerFactory.getLogger( WebServer.class );
	
	private final WebPipeline handlerPack;
	private final int port;
	private final int maxThreads;
	private Server server = null;
	private boolean running = false;
	private String banner = "HttpServer " + BuildVersion.MASSIVE_VERSION;
	
	/**
	 * Keyed by servlet path, so a second registration for the same path replaces the first; only
	 * entries present when start runs are served.
	 */
	private final HashMap<String, WebSocketConnectionFactory> socketHandlers = new HashMap<>();
	
	public WebServer( int plaintextListenPort, int maxThreads ) {
		this.port = plaintextListenPort;
		this.maxThreads = maxThreads;

		this.handlerPack = new WebPipeline();
	}
	
	public void addSocketHandler( WebSocketConnectionFactory handler, String path ) {
		socketHandlers.put( path, handler );
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner( String banner ) {
		this.banner = banner;
	}

	public WebPipeline getWebPipeline() {
		return handlerPack;
	}
	
	public void start() {
		if( running )
			return;
		
		// Maximum threads come from the constructor; the pool keeps a minimum of 32 threads.
		QueuedThreadPool pool = new QueuedThreadPool( maxThreads, 32 );
		// Periodically logs thread pool usage
		new Thread( () -> {
			// Loops forever with a 10 second sleep; an interrupt is printed and the loop keeps
			// going.
			while( true ) {
				logger.info("HTTP Server Status: [port: {}}] [busy: {}] [idle: {}] [max: {}]", 
						port, pool.getBusyThreads(), pool.getIdleThreads(), pool.getMaxThreads() );
				try {
					Thread.sleep(10000);
				} catch( InterruptedException e ) {
					e.printStackTrace();
				}
			}
		} ).start();

		// The server must exist before makeConnector runs, because the connector is built against
		// it.
		server = new Server( pool );
		server.addConnector( makeConnector() );

		ContextHandlerCollection handlers = new ContextHandlerCollection();
		for( Map.Entry<String, WebSocketConnectionFactory> entry : socketHandlers.entrySet() ) {
			logger.info("Adding WebSocket handler. [path: {}] [handler: {}]", entry.getKey(), entry.getValue() );
			ServletContextHandler servletContextHandler = new ServletContextHandler();
			// Installs the Jetty WebSocket container on this context; a null configurator adds no
			// extra settings.
			JettyWebSocketServletContainerInitializer.configure(servletContextHandler, null );
			Servlet webSocketServlet = new JettyWebSocketServlet() {
				@Override
				protected void configure(JettyWebSocketServletFactory factory) {
					// Each value passed to addSocketHandler is cast to JettyWebSocketCreator here,
					// so it must also implement that interface or the cast fails when the servlet
					// is configured.
					factory.setCreator((JettyWebSocketCreator) entry.getValue());
				}
			};

			servletContextHandler.addServlet( new ServletHolder( webSocketServlet ), entry.getKey() );
			handlers.addHandler( servletContextHandler );
		}

		// The pipeline is added after every WebSocket context.
		handlers.addHandler( handlerPack );
		server.setHandler( handlers );
		
		logger.info("Starting web server. [port: {}] [maxThreads: {}]", port, maxThreads );
		try {
			server.start();
			// Set only after Jetty starts without throwing.
			running = true;
			Connector[] connectors = server.getConnectors();
			for( Connector connector : connectors ) {
				logger.info( "Connector2: {}", connector );
			}
		} catch( Exception e ) {
			logger.warn("Failure to start Jetty", e );
			// A start failure ends the whole process with RET_ERROR instead of returning to the
			// caller.
			System.exit( UniversalJob.RET_ERROR );
		}		
	}
	
	private Connector makeConnector() {
		logger.info( "Setting up HTTP listen port: [port: {}]", port );

		// Turns off the Server version header and the X-Powered-By header in responses.
		HttpConfiguration http_config = new HttpConfiguration();
		http_config.setSendServerVersion( false );
		http_config.setSendXPoweredBy( false );

		ServerConnector http = new ServerConnector(server, new HttpConnectionFactory(http_config));
		http.setPort( port );
		// Connections idle for 30000 ms are closed.
		http.setIdleTimeout( 30000 );

		return http;
	}

	@Override
	public String toString() {
		return "WebServer{" +
				"handlerPack=" + handlerPack +
				", port=" + port +
				", maxThreads=" + maxThreads +
				", server=" + server +
				", running=" + running +
				'}';
	}

	public void stop() throws Exception {
		logger.info("Stopping server...");
		if( !running ) {
			return;
		}
		server.stop();
		
		// server.stop may return while Jetty is still stopping, so this polls every 250 ms until
		// it finishes; an interrupt is logged and polling continues.
		while( server.isStopping() ) {
			try {
				Thread.sleep( 250 );
			} catch (InterruptedException e) {
				logger.warn("Timer failed: {}", e);
			}
		}
		running = false;
		logger.info( "Server stopped." );
		// Exits the JVM with RET_OK, so code after a call to stop never runs.
		System.exit(UniversalJob.RET_OK);
	}
}
