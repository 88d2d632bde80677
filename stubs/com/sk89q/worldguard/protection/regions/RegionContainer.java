// Stand-in for WorldGuard's RegionContainer: one RegionManager for each world.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RegionContainer {
	private final Map<World, RegionManager> managers = new ConcurrentHashMap<>();

	public RegionManager get(World world) {
		// Never null here; in WorldGuard get can give null, as when the world is not loaded.
		return managers.computeIfAbsent(world, w -> new RegionManager());
	}
}
