/*
 * A Bukkit listener that turns a custom XP potion into an experience orb and republishes player
 * chat onto a Fanout. The constructor looks up the Essentials plugin and the registered Economy
 * service. Each chat message is handed to chatFanout on its own new thread.
 */
package leigh.minecraft.link;

import com.earth2me.essentials.Essentials;

import leigh.mecha.mq.Fanout;
import leigh.minecraft.link.old.XPItem;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.RegisteredServiceProvider;

public class BukkitEventHandler implements Listener {

	private final Fanout<ChatMessage> chatFanout = new Fanout<>();

	public Fanout<ChatMessage> getChatFanout() {
		return chatFanout;
	}

	private final MinecraftLinkPlugin plugin;
	private Essentials essentials;

	private Economy econ;

	public BukkitEventHandler( MinecraftLinkPlugin plugin ) {
		essentials = (Essentials) Bukkit.getServer().getPluginManager().getPlugin("Essentials");

		RegisteredServiceProvider<Economy> economyProvider = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
		// econ stays null when no Economy provider is registered; otherwise each bank name is
		// logged once here.
		if (economyProvider != null) {
			econ = economyProvider.getProvider();
			for( String bank : econ.getBanks() ) {
				plugin.getLogger().info( "Bank: " + bank );
			}
		}
		
		this.plugin = plugin;
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerUse(PlayerInteractEvent e ) {
		// getMaterial is checked first because it reports AIR when nothing is held, so getItem is
		// only dereferenced for a real item; the potion must carry custom model data equal to
		// XPItem.CUSTOM_ITEM_ID.
		if( e.getMaterial() == Material.POTION
				&& e.getItem().getItemMeta().hasCustomModelData()
				&& e.getItem().getItemMeta().getCustomModelData() == XPItem.CUSTOM_ITEM_ID ) {

			ExperienceOrb orb = e.getPlayer().getWorld()
					.spawn(e.getPlayer().getLocation(), ExperienceOrb.class);
			orb.setExperience(100);
			e.getPlayer().getInventory().setItem( e.getHand(), XPItem.getGlassBottle() );
			// Cancelling the event keeps the normal use of the potion from also happening after
			// the bottle swap.
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onPlayerChat( PlayerChatEvent event ) {
		Player p = event.getPlayer();
		final ChatMessage msg = new ChatMessage(p.getUniqueId(), p.getPlayerListName(), event.getMessage() );

		// A new thread per message means the event thread does not wait on the fanout write.
		new Thread( () -> {
			chatFanout.write( msg );
		} ).start();

	}
}
