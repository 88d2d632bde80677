package leigh.minecraft.link;

import java.util.UUID;

/**
 * Gives a player's name from the player's UUID, or null when it is unknown.
 */
public interface PlayerNameProvider
{
	String getPlayerName(UUID playerId);
}
