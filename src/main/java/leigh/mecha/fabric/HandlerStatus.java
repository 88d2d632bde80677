package leigh.mecha.fabric;

/**
 * BREAK: the message was taken, stop offering it; CONTINUE: offer it to the next handler.
 */
public enum HandlerStatus {
	BREAK,
	CONTINUE
}
