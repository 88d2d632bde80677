// Stand-in for the Bukkit API's FileConfiguration: the values of a YAML file.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
	private final Map<String, Object> values;

	public FileConfiguration(Map<String, Object> values) {
		this.values = values;
	}

	@Override
	public String toString() {
		return "FileConfiguration" + values;
	}
}
