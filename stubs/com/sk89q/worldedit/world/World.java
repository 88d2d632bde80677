// Stand-in for WorldEdit's World: the WorldEdit side of a Bukkit world, known by its name.
package com.sk89q.worldedit.world;

public record World(String getName) {
}
