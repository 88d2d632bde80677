package leigh.mecha.fabric;

/**
 * Subscribes a handler to the messages delivered under one literal.
 */
public class LiteralMessageSubscription<T> {
	private final MessageHandler<T> handler;
	private final String literal;

	public LiteralMessageSubscription(MessageHandler<T> handler, String literal) {
		this.handler = handler;
		this.literal = literal;
	}

	HandlerStatus offer(String literal, T message) throws Throwable {
		return this.literal.equals(literal) ? handler.handle(message) : HandlerStatus.CONTINUE;
	}
}
