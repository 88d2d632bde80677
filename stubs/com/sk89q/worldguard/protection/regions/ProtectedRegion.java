// Stand-in for WorldGuard's ProtectedRegion: a cuboid with a lower-case id, owners and members.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.domains.DefaultDomain;

import java.util.Locale;

public abstract class ProtectedRegion {
	private final String id;
	private final BlockVector3 min;
	private final BlockVector3 max;
	private final DefaultDomain owners = new DefaultDomain();
	private final DefaultDomain members = new DefaultDomain();

	protected ProtectedRegion(String id, BlockVector3 a, BlockVector3 b) {
		// Takes any id, whereas WorldGuard throws IllegalArgumentException for an id that fails
		// its validity check.
		this.id = id.toLowerCase(Locale.ROOT);
		this.min = BlockVector3.at(Math.min(a.x(), b.x()), Math.min(a.y(), b.y()), Math.min(a.z(), b.z()));
		this.max = BlockVector3.at(Math.max(a.x(), b.x()), Math.max(a.y(), b.y()), Math.max(a.z(), b.z()));
	}

	public String getId() {
		return id;
	}

	public DefaultDomain getOwners() {
		return owners;
	}

	public DefaultDomain getMembers() {
		return members;
	}

	public boolean intersects(ProtectedRegion o) {
		return min.x() <= o.max.x() && o.min.x() <= max.x()
				&& min.y() <= o.max.y() && o.min.y() <= max.y()
				&& min.z() <= o.max.z() && o.min.z() <= max.z();
	}
}
