// Bukkit API stand-in.
package org.bukkit;

import java.util.List;

import org.bukkit.plugin.PluginManager;

/**
 * A class; Bukkit's is an interface.
 */
public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final List<World> worlds = List.of(new World());

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public List<World> getWorlds() {
		return worlds;
	}
}
