/*
 * Looks up the plugin registered as "dynmap" through Bukkit's plugin manager when constructed and
 * holds it as a Dynmap API handle, refusing construction when that plugin is absent.
 */
package leigh.minecraft.link.worldguard;

import leigh.mecha.log.MechaLogger;
import leigh.mecha.log.MechaLoggerFactory;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.dynmap.DynmapAPI;
import org.dynmap.markers.MarkerAPI;

public class WorldGuardLink {
	private Plugin dynmap;
	private DynmapAPI api;
	private MarkerAPI markerapi;
	
	private final static MechaLogger logger = MechaLoggerFactory.getLogger(WorldGuardLink.class);
	
	public WorldGuardLink() throws Exception {
		PluginManager pm = Bukkit.getPluginManager();
		dynmap = pm.getPlugin("dynmap");
		if(dynmap == null) {
			throw new Exception("Could not find Dynmap API");
		}
		// The plugin instance itself is cast to DynmapAPI, so a "dynmap" plugin not implementing
		// it raises ClassCastException.
		api = (DynmapAPI) dynmap;
	}

}
