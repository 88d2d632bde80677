package leigh.mecha.mq;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * One reader's queue of a Fanout; closing it stops delivery.
 */
public class Queue<T> implements AutoCloseable {
	/**
	 * How long read() waits for an item.
	 */
	public static final int WAIT_SECONDS = 3;

	private final Fanout<T> fanout;
	private final LinkedBlockingQueue<T> items = new LinkedBlockingQueue<>();

	Queue(Fanout<T> fanout) {
		this.fanout = fanout;
	}

	void offer(T item) {
		items.offer(item);
	}

	/**
	 * Returns the next item, or null when none came within the wait.
	 */
	public T read() throws InterruptedException {
		return items.poll(WAIT_SECONDS, TimeUnit.SECONDS);
	}

	@Override
	public void close() {
		fanout.remove(this);
	}
}
