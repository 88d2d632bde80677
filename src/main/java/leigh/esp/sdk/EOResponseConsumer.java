package leigh.esp.sdk;

import leigh.eo.EO;

/**
 * Handles each EO of a response.
 */
public interface EOResponseConsumer {
	void handle(EO eo) throws Exception;
}
