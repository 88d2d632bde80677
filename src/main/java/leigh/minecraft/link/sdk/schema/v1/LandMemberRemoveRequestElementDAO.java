/*
 * Adds nothing; the remove request reads src, player and lot through the parent's shared getters.
 */
package leigh.minecraft.link.sdk.schema.v1;

public final class LandMemberRemoveRequestElementDAO extends LandMemberRequestElementDAO
{
}
