package leigh.mecha.mq;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands every item written to each queue open at the time.
 */
public class Fanout<T> {
	private final CopyOnWriteArrayList<Queue<T>> queues = new CopyOnWriteArrayList<>();

	public void write(T item) {
		for (Queue<T> q : queues) {
			q.offer(item);
		}
	}

	public Queue<T> createQueue() {
		Queue<T> q = new Queue<>(this);
		queues.add(q);
		return q;
	}

	void remove(Queue<T> q) {
		queues.remove(q);
	}
}
