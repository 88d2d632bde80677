// Stand-in for the Bukkit API's PluginManager: the loaded plug-ins by name, and the listeners that events go to.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PluginManager {
	public final Map<String, Plugin> plugins = new ConcurrentHashMap<>();
	private final List<Listener> listeners = new CopyOnWriteArrayList<>();

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	/**
	 * Calls each @EventHandler method that takes the event's type, in priority order.
	 */
	public void callEvent(Object event) throws InvocationTargetException, IllegalAccessException {
		for (EventPriority priority : EventPriority.values()) {
			for (Listener listener : listeners) {
				for (Method m : listener.getClass().getMethods()) {
					EventHandler h = m.getAnnotation(EventHandler.class);
					if (h != null && h.priority() == priority && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(event)) {
						m.invoke(listener, event);
					}
				}
			}
		}
	}
}
