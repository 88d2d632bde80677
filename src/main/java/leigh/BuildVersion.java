package leigh;

/**
 * Version strings shown in banners.
 */
public final class BuildVersion {
	public static final String MASSIVE_VERSION = "1.0";
	public static final String ESP_PROD_STR = "ESP " + MASSIVE_VERSION;
}
