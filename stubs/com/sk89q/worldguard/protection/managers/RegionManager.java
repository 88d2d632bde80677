// Stand-in for WorldGuard's RegionManager: a world's regions by their lower-case ids.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class RegionManager {
	private final Map<String, ProtectedRegion> regions = new ConcurrentSkipListMap<>();

	public Map<String, ProtectedRegion> getRegions() {
		return Collections.unmodifiableMap(regions);
	}

	/**
	 * The regions whose cuboids intersect the given one.
	 */
	public ApplicableRegionSet getApplicableRegions(ProtectedRegion region) {
		return new ApplicableRegionSet(regions.values().stream().filter(region::intersects).toList());
	}

	/**
	 * Adds the region, or replaces the one with its id.
	 */
	public void addRegion(ProtectedRegion region) {
		regions.put(region.getId(), region);
	}
}
