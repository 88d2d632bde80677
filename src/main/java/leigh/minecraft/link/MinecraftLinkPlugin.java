/*
 * Bukkit plugin entry point that connects the command handler and chat event handler to the HTTP
 * door, starts the web server and a client thread in its constructor, and keeps the counter used
 * to number new land lots. onEnable scans the "world" region manager for the highest existing lot
 * number, so that getNewLotNumber continues after it. The sendMessage overloads let the door reach
 * a player by name or by UUID.
 */
package leigh.minecraft.link;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import java.util.HashSet;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import leigh.esp.keikai.sdk.KeikaiClient;
import leigh.mecha.fabric.LiteralMessageSubscription;
import leigh.mecha.http.server.WebServer;
import leigh.mecha.log.MechaLogger;
import leigh.mecha.log.MechaLoggerFactory;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class MinecraftLinkPlugin extends JavaPlugin
{
	private static final MechaLogger logger = MechaLoggerFactory.getLogger(MinecraftLinkPlugin.class);

	private final LCCommandHandler commandHandler = new LCCommandHandler();
	private final BukkitEventHandler bukkitEventHandler = new BukkitEventHandler(this);

	/**
	 * Highest lot number seen or issued: initWorldGuard sets it during onEnable and
	 * getNewLotNumber advances it.
	 */
	private int maxLot = 0;
	private final String realmAbv = "ne";

	public MinecraftLinkPlugin()
	{
		KeikaiClient keikaiClient = new KeikaiClient("http://corp.example", "/minecraft/neweden/link/v1", "http://world.corp.example:8000/link");
		new Thread(keikaiClient).start();

		WebServer webserver = new WebServer(8000,1000);

		HashSet<String> prefixes = new HashSet<>();
		prefixes.add("/link");

		// The door reads from the same fanouts that the command handler and event handler publish
		// to, so commands and chat reach HTTP readers.
		MinecraftDoor door = new MinecraftDoor(prefixes, commandHandler.getPlayerCommandFanout(), bukkitEventHandler.getChatFanout(), this);

		webserver.getWebPipeline().getServicePipeline().getSubscriptionBase().subscribe(new LiteralMessageSubscription<>(door, "service"));

		Bukkit.getServer().getLogger().log(Level.INFO, "Starting HTTP server");

		// The server starts during construction, before onEnable, so requests can arrive before
		// the config is saved and the lot numbers are scanned.
		webserver.start();
	}

	@Override
	public void onEnable()
	{
		getLogger().info("MinecraftLink mk1 Enabled");

		// Writes the bundled config.yml only if none exists yet.
		saveDefaultConfig();
		FileConfiguration config = getConfig();

		initWorldGuard();

		getLogger().info("Config: " + config);

		Bukkit.getServer().getPluginManager().registerEvents(bukkitEventHandler,this);
		getCommand("lc").setExecutor(commandHandler);
	}

	private void initWorldGuard()
	{
		WorldGuard wg = WorldGuard.getInstance();
		logger.info("Found WG instance: {}", wg);

		World world = Bukkit.getWorld("world");

		RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
		RegionManager regions = container.get(BukkitAdapter.adapt(world));

		for(Map.Entry<String,ProtectedRegion> r : regions.getRegions().entrySet()) {
			logger.info("Evaluating lot: {}", r.getKey());
			// The prefix test and substring(3) rely on the three-character "ne-": "ne-42" yields
			// 42, while "ne-abc" is skipped by the caught NumberFormatException.
			if(!r.getKey().startsWith(realmAbv + "-")) continue;

			int lotNumber;
			try {
				lotNumber = Integer.parseInt(r.getKey().substring(3));
			} catch(NumberFormatException e) {
				continue;
			}

			if(lotNumber > maxLot) maxLot = lotNumber;
		}

		logger.info("Located max region: {}", maxLot);
	}

	@Override
	public void onDisable()
	{
		getLogger().info("MinecraftLink Disabled");
	}

	/**
	 * The BukkitRunnable's run() is called directly, so the lookup and send happen on the caller's
	 * thread; a player who is not found gets nothing.
	 */
	public void sendMessage(String playerName, final String msg)
	{
		(new BukkitRunnable()
		{
			public void run()
			{
				Player p = Bukkit.getPlayer(playerName);
				logger.info("Found player: {}", p);
				if(p != null) p.sendMessage(msg);
			}
		}).run();
	}

	public void sendMessage(final UUID playerId, final String msg)
	{
		(new BukkitRunnable()
		{
			public void run()
			{
				Player p = Bukkit.getPlayer(playerId);
				logger.info("Found player: {}", p);
				if(p != null) p.sendMessage(msg);
			}
		}).run();
	}

	/**
	 * synchronized so concurrent purchases never get the same number; after a scan that finds 42,
	 * calls return 43, then 44.
	 */
	public synchronized int getNewLotNumber()
	{
		maxLot++;
		return maxLot;
	}

	public String getRealmAbv()
	{
		return realmAbv;
	}
}
