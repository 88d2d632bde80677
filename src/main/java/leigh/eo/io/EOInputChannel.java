/*
 * Supplies an EOInputStream on request; opening it may throw IOException.
 */
package leigh.eo.io;

import java.io.IOException;

public interface EOInputChannel {
	public EOInputStream getInputStream() throws IOException;
}
