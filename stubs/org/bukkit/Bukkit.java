// Bukkit API stand-in.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

import standin.GameServer;

public final class Bukkit {
	private static final Server server = new Server();
	private static final BukkitScheduler scheduler = new BukkitScheduler();
	private static final ConsoleCommandSender console = message -> System.out.println(message.replaceAll("§.", ""));
	private static GameMode defaultGameMode = GameMode.SURVIVAL;
	private static int spawnRadius = 16;

	public static Server getServer() {
		return server;
	}

	public static BukkitScheduler getScheduler() {
		return scheduler;
	}

	public static ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public static OfflinePlayer getOfflinePlayer(UUID id) {
		return GameServer.players.computeIfAbsent(id, GameServer.StandInPlayer::new);
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return GameServer.players.values().stream().filter(player -> player.online).toList();
	}

	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		return GameServer.dispatch(sender, commandLine);
	}

	public static void shutdown() {
		GameServer.shutdown();
	}

	public static int getPort() {
		// Reads SERVER_PORT, default 25565, in this stub; Bukkit gives the configured server port.
		return Integer.parseInt(System.getenv().getOrDefault("SERVER_PORT", "25565"));
	}

	public static GameMode getDefaultGameMode() {
		return defaultGameMode;
	}

	public static void setDefaultGameMode(GameMode mode) {
		defaultGameMode = mode;
	}

	public static int getSpawnRadius() {
		return spawnRadius;
	}

	public static void setSpawnRadius(int value) {
		spawnRadius = value;
	}
}
