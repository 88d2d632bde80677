// Stand-in for the Bukkit API's Server: its worlds, players, plug-ins and services.
package org.bukkit;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public class Server {
	public final Map<String, World> worlds = new ConcurrentHashMap<>();
	public final Map<UUID, Player> players = new ConcurrentHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public Logger getLogger() {
		return Logger.getLogger("Minecraft");
	}

	public Player getPlayer(String name) {
		// Needs the whole name, in any case; Bukkit's getPlayer also takes a player whose name
		// starts with the given text.
		return players.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
	}

	/**
	 * The player the server knows, or one with no name.
	 */
	public OfflinePlayer getOfflinePlayer(UUID id) {
		OfflinePlayer p = players.get(id);
		return p != null ? p : new OfflinePlayer(id, null);
	}
}
