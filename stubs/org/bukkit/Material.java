// Stand-in for the Bukkit API's Material: the materials the plug-in and the stand-in server use.
package org.bukkit;

public enum Material {
	AIR,
	POTION,
	GLASS_BOTTLE
}
