/*
 * Builds reply EOs with the simple response type and one msg text, which clients read back under
 * msg.
 */
package leigh.minecraft.link.sdk.schema.v1;

import leigh.eo.EO;

public final class SimpleResponseElementDAO
{
	public static final String TYPE = "leigh.minecraft.link.SimpleResponse";

	public static EO create()
	{
		return new EO(TYPE);
	}

	public static void setMsg(EO eo, String msg)
	{
		eo.setValue("msg", msg);
	}
}
