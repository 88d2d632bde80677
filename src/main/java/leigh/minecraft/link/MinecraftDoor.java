/*
 * Serves a JSON-over-HTTP interface that lets an outside service stream player commands and chat,
 * send messages to players, list shops, and buy or edit WorldGuard land lots.
 * handlePrefixedWebRequest picks a handler by path info and gives it a JsonOutput on the response
 * stream, plus a JsonInput on the request body for endpoints that take input. The two read
 * endpoints keep the response open and write one object per item from a queue made for that
 * request on the shared fanouts. Lot purchase combines a player lookup, a cuboid overlap check and
 * a Vault withdrawal before adding the region, and takes its lot name from the plugin's counter. A
 * per-URI counter map is shared between request threads and a background logging thread.
 */
package leigh.minecraft.link;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.domains.DefaultDomain;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import leigh.eo.EO;
import leigh.eo.json.JsonInput;
import leigh.eo.json.JsonOutput;
import leigh.esp.sdk.link23.schema.HeartbeatElementDAO;
import leigh.mecha.fabric.HandlerStatus;
import leigh.mecha.http.server.PrefixedHandler;
import leigh.mecha.http.server.WebTransaction;
import leigh.mecha.log.MechaLogger;
import leigh.mecha.log.MechaLoggerFactory;
import leigh.mecha.mq.Fanout;
import leigh.mecha.mq.Queue;
import leigh.mecha.util.StringAccumulatorV2;
import leigh.minecraft.link.quickshop.QuickShopReader;
import leigh.minecraft.link.sdk.schema.v1.LandMemberAddRequestElementDAO;
import leigh.minecraft.link.sdk.schema.v1.LandMemberRemoveRequestElementDAO;
import leigh.minecraft.link.sdk.schema.v1.SimpleResponseElementDAO;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public class MinecraftDoor extends PrefixedHandler
{
	private static final MechaLogger logger = MechaLoggerFactory.getLogger(MinecraftDoor.class);

	private final Fanout<PlayerCommand> commandFanout;
	private final Fanout<ChatMessage> chatFanout;
	private final MinecraftLinkPlugin plugin;

	/**
	 * Counts requests per request URI that are still inside handlePrefixedWebRequest. It is
	 * incremented on entry and decremented after the handler's output is closed, so a connected
	 * /cmd/read stream keeps its entry at 1 or more. It is a concurrent map because request
	 * threads and the logging thread use it at the same time.
	 */
	private final ConcurrentHashMap<String, Integer> cnts = new ConcurrentHashMap<>();

	public MinecraftDoor(Set<String> pathPrefixes, Fanout<PlayerCommand> commandFanout, Fanout<ChatMessage> chatFanout, MinecraftLinkPlugin plugin)
	{
		super(pathPrefixes);
		this.commandFanout = commandFanout;
		this.chatFanout = chatFanout;
		this.plugin = plugin;

		// Background thread that logs the counter map every 10 seconds for as long as the process
		// runs; an interrupt is printed and the loop carries on.
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				while(true) {
					logger.info("Request counts: {}", cnts);

					try {
						Thread.sleep(10000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	@Override
	public HandlerStatus handlePrefixedWebRequest(WebTransaction wt) throws Throwable
	{
		wt.httpServletResponse.setContentType("application/json");

		String url = wt.httpServletRequest.getRequestURI();

		// merge inserts 1 for a new URI or adds 1 atomically, so two overlapping chat reads show
		// as 2.
		cnts.merge(url, 1, Integer::sum);

		// try-with-resources closes the JsonOutput once the chosen handler returns, including the
		// streaming handlers, which only return when their queue ends or a write throws.
		try(JsonOutput out = new JsonOutput(wt.httpServletResponse.getOutputStream())) {

			switch(wt.getPathInfo()) {
				case "/cmd/read":
					cmdRead(out);
					break;

				case "/chat/read":
					chatRead(out);
					break;

				case "/msg/write":
					msgSend(new JsonInput(wt.httpServletRequest.getInputStream()));
					break;

				case "/land/create":
					landBuy(out, new JsonInput(wt.httpServletRequest.getInputStream()));
					break;

				case "/shops/read":
					shopsRead(out, new JsonInput(wt.httpServletRequest.getInputStream()));
					break;

				case "/land/member/add":
					landMemberAdd(out, new JsonInput(wt.httpServletRequest.getInputStream()));
					break;

				case "/land/member/remove":
					landMemberRemove(out, new JsonInput(wt.httpServletRequest.getInputStream()));
					break;

				// Unknown paths get status 404, and no handler writes to the output.
				default:
					wt.httpServletResponse.setStatus(404);
			}
		}

		// Undoes the increment made on entry; the guard stops the count from going below zero.
		cnts.computeIfPresent(url, (u, cnt) -> cnt > 0 ? cnt - 1 : cnt);

		wt.httpServletResponse.getOutputStream().close();
		return HandlerStatus.BREAK;
	}

	/**
	 * Streams every player command read from a new queue, flushing after each object so the client
	 * sees it at once. When read yields null, a heartbeat object is written instead. The loop has
	 * no exit, so the method ends only when a read or write throws, and try-with-resources then
	 * closes the queue.
	 */
	public void cmdRead(JsonOutput out) throws IOException, InterruptedException
	{
		// One heartbeat object is built once and reused for every empty read.
		EO heartbeat = HeartbeatElementDAO.create();

		try(Queue<PlayerCommand> q = commandFanout.createQueue()) {
			while(true) {
				PlayerCommand cmd = q.read();
				if(cmd == null) {
					out.writeEo(heartbeat);
				} else {
					out.writeEo(cmd.makeEo());
				}
				out.flush();
			}
		}
	}

	/**
	 * Works like cmdRead but sends no heartbeats: the stream ends and the queue closes the first
	 * time read returns null.
	 */
	public void chatRead(JsonOutput out) throws IOException, InterruptedException
	{
		try(Queue<ChatMessage> q = chatFanout.createQueue()) {
			while(true) {
				if(q == null) return;
				ChatMessage msg = q.read();
				if(msg == null) return;

				out.writeEo(msg.getAsEO());
				out.flush();
			}
		}
	}

	/**
	 * "dstId" (a player UUID) picks the recipient, or "dst" (a player name) when dstId is absent;
	 * "msg" is the text. Nothing is written back in the response.
	 */
	private void msgSend(JsonInput in) throws IOException
	{
		EO request = in.readEo();
		logger.info("Got msg send request: {}", request);

		UUID dstId = request.getValueUUID("dstId");
		if(dstId != null){
			String msg = request.getValueString("msg");
			plugin.sendMessage(dstId,msg);
		} else {
			String dst = request.getValueString("dst");
			String msg = request.getValueString("msg");

			plugin.sendMessage(dst,msg);
		}
	}

	/**
	 * Writes one object per shop parsed from the export file at a fixed path, with player names
	 * supplied by the Bukkit-backed name provider.
	 */
	private void shopsRead(JsonOutput out, JsonInput in) throws IOException
	{
		QuickShopReader qsr = new QuickShopReader(new File("/opt/mc/plugins/QuickShop/export.txt"), new BukkitPlayerNameProvider());

		for(EO obj : qsr.getShops()) {
			out.writeEo(obj);
		}
	}

	/**
	 * Removes a named player from a lot's members on behalf of an owner UUID, and reports every
	 * outcome, failures included, as a SimpleResponse message. The checks run in order: the lot
	 * exists, the caller owns it, the player is a member.
	 */
	private void landMemberRemove(JsonOutput out, JsonInput in) throws IOException
	{
		EO request = in.readEo();
		EO reply = SimpleResponseElementDAO.create();

		UUID owner = LandMemberRemoveRequestElementDAO.getSrc(request);
		String player = LandMemberRemoveRequestElementDAO.getPlayer(request);
		String lotName = LandMemberRemoveRequestElementDAO.getLot(request);

		World world = Bukkit.getWorld("world");

		RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
		RegionManager regions = container.get(BukkitAdapter.adapt(world));

		// Lot names are lowercased before lookup, so "NE-43" and "ne-43" find the same region.
		ProtectedRegion lot = regions.getRegions().get(lotName.toLowerCase(Locale.getDefault()));
		if(lot == null) {
			SimpleResponseElementDAO.setMsg(reply,"Could not find lot: " + lotName);
			out.writeEo(reply);
			return;
		}

		DefaultDomain owners = lot.getOwners();
		if(!owners.contains(owner)) {
			SimpleResponseElementDAO.setMsg(reply,"Permission denied.");
			out.writeEo(reply);
			return;
		}

		DefaultDomain members = lot.getMembers();
		if(!members.contains(player)) {
			SimpleResponseElementDAO.setMsg(reply,"That Survivor is not a member of that lot.");
			out.writeEo(reply);
			return;
		}

		members.removePlayer(player);

		SimpleResponseElementDAO.setMsg(reply,"Survivor removed from lot.");
		out.writeEo(reply);
	}

	/**
	 * Does the same lookup and owner check as landMemberRemove, but refuses a player who is
	 * already a member and otherwise adds them by name.
	 */
	private void landMemberAdd(JsonOutput out, JsonInput in) throws IOException
	{
		EO request = in.readEo();
		EO reply = SimpleResponseElementDAO.create();

		UUID owner = LandMemberAddRequestElementDAO.getSrc(request);
		String player = LandMemberAddRequestElementDAO.getPlayer(request);
		String lotName = LandMemberAddRequestElementDAO.getLot(request);

		World world = Bukkit.getWorld("world");

		RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
		RegionManager regions = container.get(BukkitAdapter.adapt(world));

		ProtectedRegion lot = regions.getRegions().get(lotName.toLowerCase(Locale.getDefault()));
		if(lot == null) {
			SimpleResponseElementDAO.setMsg(reply,"Could not find lot: " + lotName);
			out.writeEo(reply);
			return;
		}

		DefaultDomain owners = lot.getOwners();
		if(!owners.contains(owner)) {
			SimpleResponseElementDAO.setMsg(reply,"Permission denied.");
			out.writeEo(reply);
			return;
		}

		DefaultDomain members = lot.getMembers();
		if(members.contains(player)) {
			SimpleResponseElementDAO.setMsg(reply,"That Survivor is already a member of this lot.");
			out.writeEo(reply);
			return;
		}

		members.addPlayer(player);

		SimpleResponseElementDAO.setMsg(reply,"Survivor added to lot.");
		out.writeEo(reply);
	}

	/**
	 * synchronized so purchases through this handler run one at a time, which keeps one purchase's
	 * overlap check and region add from interleaving with another's.
	 */
	private synchronized void landBuy(JsonOutput out, JsonInput in) throws IOException
	{
		logger.info("PROCESSING LAND BUY REQUEST");

		EO request = in.readEo();
		EO reply = new EO();

		// The buyer must be online, because "src" is a player name resolved with Bukkit.getPlayer.
		Player p = Bukkit.getPlayer(request.getValueString("src"));
		if(p == null) {
			reply.setValue("msg", "Could not find player: " + request.getValueString("src"));
			out.writeEo(reply);
			return;
		}
		int price = request.getValueInteger("price");

		RegisteredServiceProvider<Economy> economyProvider = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);

		// The price arrives in hundredths of the currency unit: a price of 250 withdraws 2.5.
		double marbles = price / 100.0;

		World world = Bukkit.getWorld("world");

		RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
		RegionManager regions = container.get(BukkitAdapter.adapt(world));

		// The lot is a column from y 0 to y 256 between the two x/z corners.
		BlockVector3 min = BlockVector3.at(request.getValueInteger("x1"), 0, request.getValueInteger("z1"));
		BlockVector3 max = BlockVector3.at(request.getValueInteger("x2"), 256, request.getValueInteger("z2"));
		logger.info("Calculated min/max {} {}", min, max);

		// The number is taken from the plugin counter before any check, so a failed purchase still
		// uses it up; if the highest existing lot is ne-42, the name becomes "NE-43".
		String lotName = plugin.getRealmAbv() + "-" + plugin.getNewLotNumber();
		lotName = lotName.toUpperCase(Locale.getDefault());

		ProtectedRegion candidateLot = new ProtectedCuboidRegion(lotName, min, max);
		ApplicableRegionSet set = regions.getApplicableRegions(candidateLot);

		// Regions whose id starts with "ctl-" do not count as overlaps
		StringAccumulatorV2 sa = new StringAccumulatorV2(",");
		// Each remaining overlapping id is collected for the reply, for example "Could not create
		// lot due to overlaps with existing lots: ne-7,ne-9".
		boolean foundCollision = false;
		for(ProtectedRegion reg : set) {
			if(reg.getId().toLowerCase(Locale.getDefault()).startsWith("ctl-")) continue;
			foundCollision = true;
			sa.add(reg.getId());
		}
		if(foundCollision) {
			reply.setValue("msg", "Could not create lot due to overlaps with existing lots: " + sa.asString());
			out.writeEo(reply);
			return;
		}

		// The buyer is made owner of the candidate before payment; the region only takes effect
		// once it is added to the manager below.
		DefaultDomain owners = candidateLot.getOwners();
		owners.addPlayer(p.getUniqueId());

		// The withdrawal comes after the overlap check, so a rejected lot costs nothing, and if
		// the withdrawal fails the region is never added.
		EconomyResponse er = economyProvider.getProvider().withdrawPlayer(p.getName(), marbles);

		logger.info("Economy response: {} {}", er.transactionSuccess(), er.errorMessage);

		if(!er.transactionSuccess()) {
			reply.setValue("msg", "Insufficient funds.");
			out.writeEo(reply);
			return;
		}

		regions.addRegion(candidateLot);

		reply.setValue("msg", "Lot created. [name: " + lotName + "]");
		out.writeEo(reply);
	}
}
