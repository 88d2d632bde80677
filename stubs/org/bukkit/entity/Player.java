// Stand-in for the Bukkit API's Player: messages sent to it print on the stand-in server's console.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends OfflinePlayer implements CommandSender {
	private final Location location;
	private final PrintStream console;
	private final PlayerInventory inventory = new PlayerInventory();

	public Player(UUID id, String name, Location location, PrintStream console) {
		super(id, name);
		this.location = location;
		this.console = console;
	}

	public String getPlayerListName() {
		return getName();
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void sendMessage(String message) {
		// Prints to the console stream with the name in brackets, where Bukkit sends the message
		// to the player's client.
		console.println("[" + getName() + "] " + message);
	}

	@Override
	public Server getServer() {
		return Bukkit.getServer();
	}

	@Override
	public String toString() {
		return "Player{name=" + getName() + '}';
	}
}
