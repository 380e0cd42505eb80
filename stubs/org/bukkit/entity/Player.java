// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/**
 * Two own methods; Bukkit's Player has many.
 */
public interface Player extends LivingEntity, OfflinePlayer, CommandSender {
	void kickPlayer(String message);

	void setGameMode(GameMode mode);
}
