package leigh.mecha.fabric;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Offers each message to its subscriptions in the order they subscribed, until one answers BREAK.
 */
public class SubscriptionBase<T> {
	private final CopyOnWriteArrayList<LiteralMessageSubscription<T>> subscriptions = new CopyOnWriteArrayList<>();

	public void subscribe(LiteralMessageSubscription<T> subscription) {
		subscriptions.add(subscription);
	}

	public HandlerStatus deliver(String literal, T message) throws Throwable {
		for (LiteralMessageSubscription<T> s : subscriptions) {
			if (s.offer(literal, message) == HandlerStatus.BREAK) {
				return HandlerStatus.BREAK;
			}
		}
		return HandlerStatus.CONTINUE;
	}
}
