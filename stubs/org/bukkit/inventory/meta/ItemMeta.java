// Stand-in for the Bukkit API's ItemMeta: only its custom model data.
package org.bukkit.inventory.meta;

public class ItemMeta {
	private Integer customModelData;

	public boolean hasCustomModelData() {
		return customModelData != null;
	}

	public int getCustomModelData() {
		return customModelData;
	}

	public void setCustomModelData(Integer customModelData) {
		this.customModelData = customModelData;
	}
}
