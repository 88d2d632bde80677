// Stand-in for the Bukkit API's World: a name and the entities spawned in it.
package org.bukkit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class World {
	private final String name;
	private final List<Object> entities = new CopyOnWriteArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<Object> getEntities() {
		return entities;
	}

	public <T> T spawn(Location location, Class<T> cls) {
		try {
			T entity = cls.getDeclaredConstructor().newInstance();
			entities.add(entity);
			return entity;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
