// Bukkit API stand-in.
package org.bukkit;

import org.bukkit.entity.Player;

/**
 * Three methods; Bukkit's has many more.
 */
public interface OfflinePlayer {
	Player getPlayer();

	void setOp(boolean value);

	void setWhitelisted(boolean value);
}
