// Stand-in for the Minecraft server that loads a Bukkit plug-in: the world "world", an in-memory
// economy, the plug-in that plugin.yml names, and console lines read from standard input.
package standin;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
	private final Server server = new Server();
	private final World world = new World("world");
	private final Economy economy = new Economy();
	private final PrintStream out;
	private JavaPlugin plugin;

	public StandInServer(PrintStream out) {
		this.out = out;
		server.worlds.put(world.getName(), world);
		server.getServicesManager().register(Economy.class, economy);
		Bukkit.setServer(server);
	}

	/**
	 * Creates the main class that plugin.yml names, gives it its declared commands and enables it.
	 */
	@SuppressWarnings("unchecked")
	public JavaPlugin load() throws Exception {
		Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		String name = (String) yml.get("name");
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(name, new File("target/plugins", name), ((Map<String, Object>) yml.getOrDefault("commands", Map.of())).keySet());
		server.getPluginManager().plugins.put(name, plugin);
		// No onLoad call comes first, unlike Bukkit, which calls onLoad before enabling a plug-in.
		plugin.onEnable();
		return plugin;
	}

	public void command(String line) throws Exception {
		String[] w = line.trim().split("\\s+");
		switch (w[0]) {
			case "join":
				UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + w[1]).getBytes(StandardCharsets.UTF_8));
				server.players.put(id, new Player(id, w[1], new Location(world, num(w[2]), num(w[3]), num(w[4]), 0, 0), out));
				out.println(id);
				return;
			case "use":
				use(server.getPlayer(w[1]), Integer.parseInt(w[2]));
				return;
			case "money":
				out.println(w[1] + " has " + economy.depositPlayer(w[1], num(w[2])).balance);
				return;
			case "region":
				WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(world)).addRegion(new ProtectedCuboidRegion(w[1],
						BlockVector3.at((int) num(w[2]), 0, (int) num(w[3])), BlockVector3.at((int) num(w[4]), 256, (int) num(w[5]))));
				out.println("region " + w[1]);
				return;
		}
		int colon = line.indexOf(": ");
		Player player = colon > 0 ? server.getPlayer(line.substring(0, colon)) : null;
		if (player == null) {
			out.println("Unknown console line: " + line);
			return;
		}
		String text = line.substring(colon + 2);
		if (!text.startsWith("/")) {
			server.getPluginManager().callEvent(new PlayerChatEvent(player, text));
			return;
		}
		String[] args = text.substring(1).split(" ");
		// An exact, case-sensitive lookup with no aliases, unlike Bukkit's command map.
		Command cmd = plugin.getCommand(args[0]);
		if (cmd == null) {
			out.println("Unknown command");
		} else {
			// The result is dropped; Bukkit shows the command's usage message when onCommand
			// returns false.
			cmd.getExecutor().onCommand(player, cmd, args[0], Arrays.copyOfRange(args, 1, args.length));
		}
	}

	private static double num(String s) {
		return Double.parseDouble(s);
	}

	/**
	 * The player holds a potion with that custom model data in the main hand, and uses it.
	 */
	private void use(Player player, int modelData) throws Exception {
		ItemStack potion = new ItemStack(Material.POTION);
		potion.getItemMeta().setCustomModelData(modelData);
		player.getInventory().setItem(EquipmentSlot.HAND, potion);
		int before = world.getEntities().size();
		PlayerInteractEvent event = new PlayerInteractEvent(player, potion, EquipmentSlot.HAND);
		server.getPluginManager().callEvent(event);
		String orbs = world.getEntities().subList(before, world.getEntities().size()).stream()
				.map(e -> String.valueOf(((ExperienceOrb) e).getExperience())).collect(Collectors.joining(", "));
		out.println(player.getName() + " holds " + player.getInventory().getItem(EquipmentSlot.HAND).getType()
				+ ", orbs spawned: [" + orbs + "], cancelled: " + event.isCancelled());
	}

	public static void main(String[] args) throws Exception {
		StandInServer s = new StandInServer(System.out);
		s.load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			try {
				if (!line.isBlank()) {
					s.command(line);
				}
			} catch (Exception e) {
				System.out.println(e);
			}
		}
		s.plugin.onDisable();
		System.exit(0);
	}
}
