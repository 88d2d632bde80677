/*
 * Resolves a player UUID to a name through Bukkit's offline-player lookup, returning null when no
 * player object or name is available.
 */
package leigh.minecraft.link;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class BukkitPlayerNameProvider implements PlayerNameProvider {

	@Override
	public String getPlayerName( UUID playerId ) {
		final OfflinePlayer p = Bukkit.getOfflinePlayer( playerId );
		if( p == null ) return null;

		return p.getName();
	}
}
