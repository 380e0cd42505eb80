// Bukkit API stand-in.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

import standin.GameServer;

public abstract class JavaPlugin implements Plugin {
	public Server getServer() {
		return Bukkit.getServer();
	}

	/**
	 * Skips Bukkit's owning-plugin check on the command.
	 */
	public PluginCommand getCommand(String name) {
		return GameServer.commands.get(name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
