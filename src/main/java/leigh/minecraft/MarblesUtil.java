/*
 * Formats in-game currency amounts. formatCents builds an "M"-prefixed string from integer cents.
 * The deprecated formatMarbles uses a shared currency formatter whose symbols are set once in the
 * static block.
 */
package leigh.minecraft;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class MarblesUtil {

	private static final NumberFormat marbleFormatter;
		static {
			marbleFormatter = NumberFormat.getCurrencyInstance();
			final DecimalFormatSymbols dfs = new DecimalFormatSymbols();
			dfs.setCurrencySymbol( "$" );
			dfs.setGroupingSeparator( ',' );
			dfs.setMonetaryDecimalSeparator( '.' );
			
			DecimalFormat df = (DecimalFormat)marbleFormatter;
			df.setDecimalFormatSymbols(dfs);
		}
		
	public static String formatCents( int cents ) {
		StringBuffer sb = new StringBuffer();
		sb.append("M");
		if( cents < 0 ) {
			sb.append("-");
			cents = -cents;
		}
		sb.append( cents / 100 );
		int rem = (cents % 100);

		// A zero remainder leaves out the decimal part: 300 gives "M3", 105 gives "M1.05", and
		// -1205 gives "M-12.05".
		if( rem > 0 ) {
			sb.append(".");
			if( rem < 10 ) {
				sb.append("0");
			}
			sb.append( rem );
		}

		return sb.toString();
	}

	@Deprecated
	public static String formatMarbles( double amount ) {
		return marbleFormatter.format(amount);
	}
}
