package leigh.eo;

import java.util.ArrayList;

/**
 * An ordered list of EOs.
 */
public class EOLoop extends ArrayList<EO> {
	private static final long serialVersionUID = 1L;
}
