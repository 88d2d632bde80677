/*
 * Makes empty EOs tagged with the heartbeat type name; no values are set.
 */
package leigh.esp.sdk.link23.schema;

import leigh.eo.EO;

public final class HeartbeatElementDAO {
	public static final String TYPE = "leigh.esp.sdk.link23.Heartbeat";

	public static EO create() {
		return new EO(TYPE);
	}
}
