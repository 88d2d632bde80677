/*
 * Supplies an EOOutputStream on request; opening it may throw IOException.
 */
package leigh.eo.io;

import java.io.IOException;

public interface EOOutputChannel {
	public EOOutputStream getOutputStream() throws IOException;
}
