// Stand-in for Vault's Economy: an in-memory economy, balances by player name, no banks.
package net.milkbowl.vault.economy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Economy {
	private final Map<String, Double> balances = new ConcurrentHashMap<>();

	public List<String> getBanks() {
		return List.of();
	}

	public double getBalance(String player) {
		return balances.getOrDefault(player, 0.0);
	}

	public synchronized EconomyResponse depositPlayer(String player, double amount) {
		return new EconomyResponse(amount, balances.merge(player, amount, Double::sum), true, null);
	}

	/**
	 * A withdrawal larger than the balance fails and changes nothing.
	 */
	public synchronized EconomyResponse withdrawPlayer(String player, double amount) {
		double balance = getBalance(player);
		if (amount > balance) {
			return new EconomyResponse(0, balance, false, "Insufficient funds");
		}
		balances.put(player, balance - amount);
		return new EconomyResponse(amount, balance - amount, true, null);
	}
}
