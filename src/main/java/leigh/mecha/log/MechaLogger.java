/*
 * Forwards each level's call, unchanged, to the slf4j logger it was built with; the constructor is
 * package-private, so only code in this package, such as MechaLoggerFactory, can make one.
 */
package leigh.mecha.log;

import org.slf4j.Logger;

/**
 * Logs through slf4j, with its {} placeholders.
 */
public class MechaLogger {
	private final Logger logger;

	MechaLogger(Logger logger) {
		this.logger = logger;
	}

	public void debug(String format, Object... args) {
		logger.debug(format, args);
	}

	public void info(String format, Object... args) {
		logger.info(format, args);
	}

	public void warn(String format, Object... args) {
		logger.warn(format, args);
	}

	public void error(String format, Object... args) {
		logger.error(format, args);
	}
}
