package leigh.mecha.http.server;

/**
 * Marks a WebSocket handler for WebServer.addSocketHandler; each must also be a JettyWebSocketCreator.
 */
public interface WebSocketConnectionFactory {
}
