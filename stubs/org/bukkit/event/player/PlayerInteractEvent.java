// Stand-in for the Bukkit API's PlayerInteractEvent: a player uses the item in a hand.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent {
	private final Player player;
	private final ItemStack item;
	private final EquipmentSlot hand;
	private boolean cancelled;

	public PlayerInteractEvent(Player player, ItemStack item, EquipmentSlot hand) {
		this.player = player;
		this.item = item;
		this.hand = hand;
	}

	public Player getPlayer() {
		return player;
	}

	public ItemStack getItem() {
		return item;
	}

	public Material getMaterial() {
		return item == null ? Material.AIR : item.getType();
	}

	public EquipmentSlot getHand() {
		return hand;
	}

	public boolean isCancelled() {
		// A plain flag here; in Bukkit isCancelled reads the block-use result, and setCancelled
		// sets both block use and item use.
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
