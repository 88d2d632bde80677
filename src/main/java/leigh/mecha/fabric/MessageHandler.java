/*
 * A handler takes one message, answers BREAK or CONTINUE, and may throw.
 */
package leigh.mecha.fabric;

public interface MessageHandler<T> {
	HandlerStatus handle(T message) throws Throwable;
}
