// Stand-in for the Bukkit API's EquipmentSlot: only the hands.
package org.bukkit.inventory;

public enum EquipmentSlot {
	HAND,
	OFF_HAND
}
