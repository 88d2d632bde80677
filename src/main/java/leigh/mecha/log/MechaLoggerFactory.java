/*
 * Each call wraps the slf4j logger named after the given class in a new MechaLogger.
 */
package leigh.mecha.log;

import org.slf4j.LoggerFactory;

public final class MechaLoggerFactory {
	public static MechaLogger getLogger(Class<?> cls) {
		return new MechaLogger(LoggerFactory.getLogger(cls));
	}
}
