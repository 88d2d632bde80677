package leigh.minecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MarblesUtilTest {
	@Test
	void formatsCents() {
		// Cents are formatted with an M and two decimals, so 1205 gives M12.05, while a whole
		// amount such as 1200 drops the decimals.
		assertEquals("M12.34", MarblesUtil.formatCents(1234));
		assertEquals("M12.05", MarblesUtil.formatCents(1205));
		assertEquals("M12", MarblesUtil.formatCents(1200));
	}
}
