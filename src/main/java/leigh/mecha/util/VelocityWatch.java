package leigh.mecha.util;

import java.util.Map;
import java.util.TreeMap;

import leigh.mecha.log.MechaLogger;

/**
 * Counts events by name and logs the counts with their rate since the watch was made.
 */
public class VelocityWatch {
	private final MechaLogger logger;
	private final long start = System.nanoTime();
	private final Map<String, Long> counts = new TreeMap<>();

	public VelocityWatch(MechaLogger logger) {
		this.logger = logger;
	}

	public synchronized void event(String name) {
		counts.merge(name, 1L, Long::sum);
	}

	public synchronized void status() {
		double seconds = Math.max(System.nanoTime() - start, 1) / 1e9;
		for (Map.Entry<String, Long> e : counts.entrySet()) {
			logger.info("[{}: {}] [rate: {}/s]", e.getKey(), e.getValue(), String.format("%.1f", e.getValue() / seconds));
		}
	}
}
