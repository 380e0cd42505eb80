// Stand-in for the Minecraft server, the host's part of a start only: it loads the plug-in that plugin.yml names,
// keeps players and runs console commands. Start: main; players join through join().
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public class GameServer {
	public static final Map<UUID, StandInPlayer> players = new ConcurrentHashMap<>();
	public static final Map<String, PluginCommand> commands = new HashMap<>();
	public static volatile boolean stopped;
	private static final Logger logger = Logger.getLogger("Server");
	private static Plugin plugin;
	private static boolean exitOnStop;

	public static void main(String[] args) throws Exception {
		exitOnStop = true;
		load();
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null; ) {
			String commandLine = line.trim();
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> command(Bukkit.getConsoleSender(), commandLine));
		}
	}

	@SuppressWarnings("unchecked")
	public static void load() throws Exception {
		Map<String, Object> description = new Yaml().load(GameServer.class.getResourceAsStream("/plugin.yml"));
		plugin = (Plugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		((Map<String, Object>) description.get("commands")).keySet().forEach(name -> commands.put(name, new PluginCommand()));
		logged("enabling the plug-in", plugin::onEnable);
	}

	// a command from the console or a command block: plug-ins see it first and may cancel it
	public static void command(CommandSender sender, String commandLine) {
		ServerCommandEvent event = new ServerCommandEvent(sender, commandLine);
		Bukkit.getServer().getPluginManager().callEvent(event);
		if (!event.isCancelled()) Bukkit.dispatchCommand(sender, event.getCommand());
	}

	public static boolean dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		if (words[0].equals("stop") || words[0].equals("restart")) {
			shutdown();
		} else if (commands.containsKey(words[0])) {
			logged("running " + commandLine, () -> commands.get(words[0]).execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length)));
		} else {
			sender.sendMessage("Unknown command: " + words[0]);
			return false;
		}
		return true;
	}

	public static StandInPlayer join(UUID uuid) {
		StandInPlayer player = (StandInPlayer) Bukkit.getOfflinePlayer(uuid);
		player.online = true;
		// The join event runs on the caller's thread here; a real server fires it on its main
		// thread.
		Bukkit.getServer().getPluginManager().callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public static synchronized void shutdown() {
		if (stopped) return;
		stopped = true;
		// Online players are not kicked here, unlike a real server, which disconnects them on
		// stop.
		System.out.println("Stopping the server");
		logged("disabling the plug-in", plugin::onDisable);
		if (exitOnStop) System.exit(0);
	}

	private static void logged(String what, Runnable action) {
		try {
			action.run();
		} catch (Throwable t) {
			logger.log(Level.SEVERE, "Error while " + what, t);
		}
	}

	public static class StandInPlayer implements Player {
		public final UUID uuid;
		public volatile boolean online, op, whitelisted;
		public volatile GameMode gameMode = GameMode.SURVIVAL;

		public StandInPlayer(UUID uuid) {
			this.uuid = uuid;
		}

		public Player getPlayer() {
			return online ? this : null;
		}

		public void setOp(boolean value) {
			op = value;
		}

		public void setWhitelisted(boolean value) {
			whitelisted = value;
		}

		public void setGameMode(GameMode mode) {
			gameMode = mode;
		}

		public void kickPlayer(String message) {
			online = false;
			System.out.println("Kicked " + uuid + ": " + message.replaceAll("§.", ""));
		}

		public void sendMessage(String message) {
			System.out.println("To " + uuid + ": " + message.replaceAll("§.", ""));
		}
	}
}
