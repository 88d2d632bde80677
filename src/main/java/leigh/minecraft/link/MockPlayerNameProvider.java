/*
 * Test PlayerNameProvider that returns one fixed name for every UUID, with equality and hashing
 * based only on that name.
 */
package leigh.minecraft.link;

import java.util.Objects;
import java.util.UUID;

public class MockPlayerNameProvider implements PlayerNameProvider
{
	private final String fakeName;

	public MockPlayerNameProvider(String fakeName)
	{
		this.fakeName = fakeName;
	}

	@Override
	public String getPlayerName(UUID playerId)
	{
		return fakeName;
	}

	@Override
	public boolean equals(Object o)
	{
		if(this == o) return true;
		if(o == null || getClass() != o.getClass()) return false;
		MockPlayerNameProvider that = (MockPlayerNameProvider) o;
		return Objects.equals(fakeName, that.fakeName);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(fakeName);
	}

	@Override
	public String toString()
	{
		return "MockUsernameProvider{" +
				"fakeName='" + fakeName + '\'' +
				'}';
	}
}
