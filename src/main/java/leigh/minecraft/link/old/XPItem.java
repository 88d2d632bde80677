package leigh.minecraft.link.old;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * The XP potion: a potion with this custom model data turns into experience when used.
 */
public class XPItem
{
	public static final int CUSTOM_ITEM_ID = 7001;

	public static ItemStack getGlassBottle()
	{
		return new ItemStack(Material.GLASS_BOTTLE);
	}
}
