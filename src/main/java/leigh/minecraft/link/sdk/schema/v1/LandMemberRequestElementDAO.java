package leigh.minecraft.link.sdk.schema.v1;

import java.util.UUID;

import leigh.eo.EO;

/**
 * The fields that the land member add and remove requests share.
 */
class LandMemberRequestElementDAO
{
	public static UUID getSrc(EO eo)
	{
		return eo.getValueUUID("src");
	}

	public static String getPlayer(EO eo)
	{
		return eo.getValueString("player");
	}

	public static String getLot(EO eo)
	{
		return eo.getValueString("lot");
	}
}
