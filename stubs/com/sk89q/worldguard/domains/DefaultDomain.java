// Stand-in for WorldGuard's DefaultDomain: players by UUID and by name, names in any case.
package com.sk89q.worldguard.domains;

import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultDomain {
	private final Set<UUID> ids = ConcurrentHashMap.newKeySet();
	private final Set<String> names = ConcurrentHashMap.newKeySet();

	public boolean contains(UUID id) {
		return ids.contains(id);
	}

	public boolean contains(String name) {
		return names.contains(name.toLowerCase(Locale.ROOT));
	}

	public void addPlayer(UUID id) {
		ids.add(id);
	}

	/**
	 * Lower-cases the name but does not trim it; WorldGuard also trims it and ignores blanks.
	 */
	public void addPlayer(String name) {
		names.add(name.toLowerCase(Locale.ROOT));
	}

	public void removePlayer(String name) {
		names.remove(name.toLowerCase(Locale.ROOT));
	}
}
