/*
 * Loads the MinecraftLink plug-in into a test server, with KabeServer on port 80 and a log handler
 * that collects the plug-in's messages. The tests then drive it in two ways: console commands that
 * add players, regions and money, and EO requests posted through ClientContext to its /link
 * service. All tests share one world, so each test's regions sit at their own coordinates.
 */
package leigh.minecraft.link;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.managers.RegionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import leigh.eo.EO;
import leigh.eo.EOLoop;
import leigh.esp.sdk.ClientContext;
import leigh.esp.sdk.link23.schema.HeartbeatElementDAO;
import leigh.minecraft.link.old.XPItem;
import leigh.minecraft.link.quickshop.QuickShopReader;
import leigh.minecraft.link.worldguard.WorldGuardLink;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.dynmap.DynmapAPI;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.KabeServer;
import standin.StandInServer;

/**
 * The plug-in as the stand-in server loads it; it binds port 8000, so it is loaded once.
 */
class MinecraftLinkPluginTest
{
	static final ByteArrayOutputStream console = new ByteArrayOutputStream();
	static final ByteArrayOutputStream kabe = new ByteArrayOutputStream();
	static final Logger pluginLog = Logger.getLogger("MinecraftLink");
	static final List<String> logged = new CopyOnWriteArrayList<>();
	static final ClientContext link = new ClientContext("http://localhost:8000/link");
	static StandInServer server;
	static JavaPlugin plugin;

	@BeforeAll
	static void load() throws Exception
	{
		KabeServer.start(80, new PrintStream(kabe, true));
		pluginLog.addHandler(new Handler() {
			public void publish(LogRecord r) { logged.add(r.getMessage()); }
			public void flush() {}
			public void close() {}
		});
		server = new StandInServer(new PrintStream(console, true));
		// These regions exist before loading, so the plug-in starts with ne-41 and ne-abc in
		// place.
		server.command("region ne-41 1000 1000 1010 1010");
		server.command("region ne-abc 2000 2000 2010 2010");
		plugin = server.load();
		// Each join line gives a name and a position, so alice stands at 10, 64, -5, the position
		// her command reports later.
		for(String name : List.of("alice 10 64 -5", "bob 0 64 0", "carol 0 64 0")) server.command("join " + name);
	}

	static UUID uuid(String name)
	{
		// The offline-mode UUID, a name-based UUID of "OfflinePlayer:" plus the name, against
		// which the tests compare player ids.
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	static String printed()
	{
		return console.toString(StandardCharsets.UTF_8);
	}

	static String post(String path, EO request) throws Exception
	{
		List<String> msgs = new ArrayList<>();
		// Collects each reply's msg and joins them with |, so a single reply comes back as its
		// plain text.
		link.apiRequest(path, request, eo -> msgs.add(eo.getValueString("msg")));
		return String.join("|", msgs);
	}

	@Test
	void startRegistersWithKabeAndEnables() throws Exception
	{
		// Registration happens in the background, so the loop polls up to 30 times, 100 ms apart.
		for(int i = 0; i < 30 && !kabe.toString().contains("registered /minecraft/neweden/link/v1 -> http://world.corp.example:8000/link"); i++) Thread.sleep(100);
		assertTrue(kabe.toString().contains("registered /minecraft/neweden/link/v1 -> http://world.corp.example:8000/link"));
		assertTrue(logged.contains("MinecraftLink mk1 Enabled"));
		assertTrue(new File("target/plugins/MinecraftLink/config.yml").exists());
		assertInstanceOf(LCCommandHandler.class, plugin.getCommand("lc").getExecutor());
	}

	@Test
	void lcCommandsStreamWithHeartbeatsBetween() throws Exception
	{
		List<EO> got = new ArrayList<>();
		// The stream does not end on its own: the first EO read triggers a command, the second
		// throws out of apiRequest to stop reading, and assertThrows expects exactly that
		// exception.
		assertThrows(IllegalStateException.class, () -> link.apiRequest("/cmd/read", new EO(), eo -> {
			got.add(eo);
			if(got.size() == 1) server.command("alice: /lc go north");
			else throw new IllegalStateException("read enough");
		}));
		assertEquals(HeartbeatElementDAO.TYPE, got.get(0).getType());
		EO cmd = got.get(1);
		assertEquals("leigh.minecraft.link.Command", cmd.getType());
		assertEquals("alice", cmd.getValueString("src"));
		assertEquals(List.of(10, 64, -5), List.of(cmd.getValueInteger("posX"), cmd.getValueInteger("posY"), cmd.getValueInteger("posZ")));
		// Pitch and yaw are read as text, which must print 0.0.
		assertEquals("0.0 0.0", cmd.getValueString("pitch") + " " + cmd.getValueString("yaw"));
		assertEquals(uuid("alice"), cmd.getValueUUID("playerId"));
		assertEquals(List.of("lc", "go", "north"), cmd.getValueLoop("args").stream().map(a -> a.getValueString("arg")).toList());
	}

	@Test
	void chatStreamsUntilAWaitWithNone() throws Exception
	{
		List<EO> got = new CopyOnWriteArrayList<>();
		Thread reader = new Thread(() -> {
			try {
				// apiRequest blocks while the chat stream is open, so it runs on its own thread
				// and the test can send chat meanwhile.
				link.apiRequest("/chat/read", new EO(), got::add);
			} catch(Exception e) {
				throw new RuntimeException(e);
			}
		});
		reader.start();
		// The pause lets the reader start before bob speaks.
		Thread.sleep(500);
		server.command("bob: hello all");
		// The stream is expected to end by itself after a wait with no chat, so the join must
		// return within ten seconds with exactly one message.
		reader.join(10000);
		assertFalse(reader.isAlive());
		assertEquals(1, got.size());
		assertEquals(uuid("bob"), got.get(0).getValueUUID("srcId"));
		assertEquals("bob hello all", got.get(0).getValueString("srcName") + " " + got.get(0).getValueString("msg"));
	}

	@Test
	void messagesGoToOnlinePlayersByNameOrId() throws Exception
	{
		link.request("/msg/write", new EO().setValue("dst", "alice").setValue("msg", "by name"));
		link.request("/msg/write", new EO().setValue("dstId", uuid("bob")).setValue("msg", "by id"));
		// An unknown name still gets a successful reply, and nothing is printed.
		link.request("/msg/write", new EO().setValue("dst", "nobody").setValue("msg", "lost"));
		assertTrue(printed().contains("[alice] by name\n"));
		assertTrue(printed().contains("[bob] by id\n"));
		assertFalse(printed().contains("lost"));
	}

	@Test
	void otherPathsAnswer404()
	{
		assertThrows(IOException.class, () -> link.request("/nothing", new EO()));
	}

	@Test
	void xpPotionTurnsIntoExperience() throws Exception
	{
		server.command("use alice " + XPItem.CUSTOM_ITEM_ID);
		// The custom potion leaves a glass bottle, spawns the orb listed as 100 and cancels the
		// use, while any other id changes nothing.
		assertTrue(printed().contains("alice holds GLASS_BOTTLE, orbs spawned: [100], cancelled: true"));
		server.command("use alice 5");
		assertTrue(printed().contains("alice holds POTION, orbs spawned: [], cancelled: false"));
	}

	static RegionManager regions()
	{
		return WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(Bukkit.getWorld("world")));
	}

	static double balance(String name)
	{
		return Bukkit.getServer().getServicesManager().getRegistration(Economy.class).getProvider().getBalance(name);
	}

	static String buy(String name, int cents, int x1, int z1, int x2, int z2) throws Exception
	{
		return post("/land/create", new EO().setValue("src", name).setValue("price", cents)
				.setValue("x1", x1).setValue("z1", z1).setValue("x2", x2).setValue("z2", z2));
	}

	@Test
	void landLotsAreSoldForMoney() throws Exception
	{
		server.command("money carol 20");
		server.command("region ctl-town 0 0 100 100");
		server.command("region plot 200 0 210 10");
		// carol has 20 and pays 1250 cents, so 20 - 12.50 leaves the 7.5 checked next; the lot is
		// reported upper case but found lower case in WorldGuard.
		assertEquals("Lot created. [name: NE-42]", buy("carol", 1250, 50, 50, 59, 59));
		assertEquals(7.5, balance("carol"));
		assertTrue(regions().getRegions().get("ne-42").getOwners().contains(uuid("carol")));
		EO member = new EO().setValue("src", uuid("carol")).setValue("player", "bob").setValue("lot", "NE-42");
		assertEquals("Survivor added to lot.", post("/land/member/add", member));
		assertEquals("Survivor removed from lot.", post("/land/member/remove", member));

		// The box 55..205 by 5..55 touches ne-42 and plot; it also lies inside ctl-town, which the
		// expected message does not list.
		assertEquals("Could not create lot due to overlaps with existing lots: ne-42,plot", buy("carol", 100, 55, 55, 205, 5));
		// 1000 cents is 10.00, more than carol's 7.5, so the balance stays unchanged and no new
		// region appears.
		assertEquals("Insufficient funds.", buy("carol", 1000, 300, 300, 310, 310));
		assertEquals(7.5, balance("carol"));
		assertFalse(regions().getRegions().containsKey("ne-44"));
	}

	@Test
	void lotOwnersManageMembers() throws Exception
	{
		String lot = "dave-lot";
		server.command("region " + lot + " 600 600 609 609");
		// dave is made owner directly through WorldGuard and never joins, so ownership alone must
		// let him manage members.
		regions().getRegions().get(lot).getOwners().addPlayer(uuid("dave"));
		EO add = new EO().setValue("src", uuid("dave")).setValue("player", "Erin").setValue("lot", lot);
		assertEquals("Survivor added to lot.", post("/land/member/add", add));
		// The member is added as Erin but stored as erin, and adding erin again counts as the same
		// member.
		assertTrue(regions().getRegions().get(lot).getMembers().contains("erin"));
		assertEquals("That Survivor is already a member of this lot.", post("/land/member/add", add.setValue("player", "erin")));
		assertEquals("Permission denied.", post("/land/member/add", new EO().setValue("src", uuid("bob")).setValue("player", "x").setValue("lot", lot)));
		assertEquals("Could not find lot: ne-999", post("/land/member/add", new EO().setValue("src", uuid("dave")).setValue("player", "x").setValue("lot", "ne-999")));

		assertEquals("Survivor removed from lot.", post("/land/member/remove", add));
		assertFalse(regions().getRegions().get(lot).getMembers().contains("erin"));
		assertEquals("That Survivor is not a member of that lot.", post("/land/member/remove", add));
	}

	static String shop(int x, UUID owner)
	{
		// One line of a QuickShop export: moderators is itself JSON escaped inside a string, and
		// its owner field is what QuickShopReader parses; type SELLING is a shop value, not the
		// EO's type.
		return "{\"x\":" + x + ",\"y\":64,\"z\":3,\"world\":\"world\",\"item\":\"type: DIAMOND\",\"moderators\":\"{\\\"owner\\\":\\\"" + owner
				+ "\\\",\\\"staffs\\\":[]}\",\"price\":2.5,\"type\":\"SELLING\",\"unlimited\":false,\"extra\":\"\"}\n";
	}

	@Test
	void quickShopExportGivesShopsWithTheirOwners(@TempDir Path dir) throws Exception
	{
		UUID stranger = UUID.randomUUID();
		Path export = dir.resolve("export.txt");
		// stranger never joined, so no name is known for that UUID.
		Files.writeString(export, shop(1, uuid("alice")) + shop(2, stranger));
		EOLoop shops = new QuickShopReader(export.toFile(), new BukkitPlayerNameProvider()).getShops();
		assertEquals(2, shops.size());
		assertEquals(List.of(1, "SELLING", uuid("alice"), "alice"), List.of(shops.get(0).getValueInteger("x"), shops.get(0).getValueString("type"),
				shops.get(0).getValueUUID("owner"), shops.get(0).getValueString("ownerName")));
		assertEquals(stranger, shops.get(1).getValueUUID("owner"));
		assertNull(shops.get(1).getValueString("ownerName"));
	}

	@Test
	void worldGuardLinkNeedsTheDynmapPlugin() throws Exception
	{
		// Without a plug-in registered as dynmap the constructor must fail with this message, and
		// with a DynmapAPI plug-in it must succeed.
		assertEquals("Could not find Dynmap API", assertThrows(Exception.class, WorldGuardLink::new).getMessage());
		class Dynmap implements Plugin, DynmapAPI {}
		Bukkit.getPluginManager().plugins.put("dynmap", new Dynmap());
		try {
			new WorldGuardLink();
		} finally {
			// The dynmap entry is removed in finally, so the other tests still see no dynmap
			// plug-in.
			Bukkit.getPluginManager().plugins.remove("dynmap");
		}
	}
}
