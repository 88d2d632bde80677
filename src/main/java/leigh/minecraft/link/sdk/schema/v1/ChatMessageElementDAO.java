/*
 * Builds chat message EOs: create tags a new EO with the chat type, and each setter stores one
 * value under its fixed key, where a null removes that key.
 */
package leigh.minecraft.link.sdk.schema.v1;

import java.util.UUID;

import leigh.eo.EO;

public final class ChatMessageElementDAO
{
	public static final String TYPE = "leigh.minecraft.link.ChatMessage";

	public static EO create()
	{
		return new EO(TYPE);
	}

	public static void setSrcId(EO eo, UUID srcId)
	{
		eo.setValue("srcId", srcId);
	}

	public static void setSrcName(EO eo, String srcName)
	{
		eo.setValue("srcName", srcName);
	}

	public static void setMsg(EO eo, String msg)
	{
		eo.setValue("msg", msg);
	}
}
