// Stand-in for the Bukkit API's JavaPlugin: the stand-in server gives it its name, data folder and declared commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
	private final Map<String, Command> commands = new HashMap<>();
	private File dataFolder;
	private Logger logger;

	public final void init(String name, File dataFolder, Iterable<String> commandNames) {
		this.dataFolder = dataFolder;
		this.logger = Logger.getLogger(name);
		for (String c : commandNames) {
			commands.put(c, new Command(c));
		}
	}

	public Logger getLogger() {
		return logger;
	}

	/**
	 * Null for a command that plugin.yml does not declare.
	 */
	public Command getCommand(String name) {
		return commands.get(name);
	}

	/**
	 * Copies config.yml from the classpath into the data folder unless it is there.
	 */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) {
			return;
		}
		try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
			dataFolder.mkdirs();
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration getConfig() {
		try (FileReader in = new FileReader(new File(dataFolder, "config.yml"))) {
			Map<String, Object> values = new Yaml().load(in);
			return new FileConfiguration(values == null ? Map.of() : values);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
