// Stand-in for the Bukkit API's PlayerInventory: only the hands.
package org.bukkit.inventory;

import java.util.EnumMap;

public class PlayerInventory {
	private final EnumMap<EquipmentSlot, ItemStack> slots = new EnumMap<>(EquipmentSlot.class);

	public ItemStack getItem(EquipmentSlot slot) {
		return slots.get(slot);
	}

	public void setItem(EquipmentSlot slot, ItemStack item) {
		slots.put(slot, item);
	}
}
