/*
 * Adds nothing; the add request reads src, player and lot through the parent's shared getters.
 */
package leigh.minecraft.link.sdk.schema.v1;

public final class LandMemberAddRequestElementDAO extends LandMemberRequestElementDAO
{
}
