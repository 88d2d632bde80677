package leigh.minecraft.link.quickshop;

import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import leigh.eo.EO;
import leigh.eo.EOLoop;
import leigh.eo.json.JsonInput;
import leigh.minecraft.link.PlayerNameProvider;

/**
 * Reads the shops of a QuickShop export: one JSON object a line, one line a shop.
 */
public class QuickShopReader
{
	private final File file;
	private final PlayerNameProvider names;

	public QuickShopReader(File file, PlayerNameProvider names)
	{
		this.file = file;
		this.names = names;
	}

	/**
	 * Each shop's values, plus its owner's UUID (from the moderators JSON) and the owner's name.
	 */
	public EOLoop getShops() throws IOException
	{
		EOLoop shops = new EOLoop();
		try(InputStream is = new FileInputStream(file)) {
			JsonInput in = new JsonInput(is);
			EO shop;
			while((shop = in.readEo()) != null) {
				UUID owner = UUID.fromString(JsonParser.parseString(shop.getValueString("moderators")).getAsJsonObject().get("owner").getAsString());
				shop.setValue("owner", owner);
				shop.setValue("ownerName", names.getPlayerName(owner));
				shops.add(shop);
			}
		}
		return shops;
	}
}
