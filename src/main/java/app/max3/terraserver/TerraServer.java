/*
 * Plugin entry point that ties the control-plane link into the server lifecycle. onEnable stores
 * the plugin instance, registers the listener, connects through TerraConnectionLogic, starts the
 * ping timer and binds the terra command. onDisable sends a ServerStop frame if the socket is
 * still open. gracefulDisconnect is the shared shutdown path used when the link fails.
 */
package app.max3.terraserver;

import app.max3.CraftServerLink.PacketBuilder;
import app.max3.CraftServerLink.PacketHandler;
import app.max3.CraftServerLink.PacketTypes.ServerStop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public final class TerraServer extends JavaPlugin {
	/**
	 * Read when the class is initialized; a missing or non-numeric SERVER_ID throws at that point.
	 */
	public static int serverId = Integer.parseInt(System.getenv("SERVER_ID"));

	public static Gson gson;

	public static Logger logger = Logger.getLogger("Terra-Server");

	public static Plugin plugin;

	/**
	 * Wherever this is fetched, the terra: scheme is swapped for https:.
	 */
	public static String URI = System.getenv().getOrDefault("TERRA_URI", "terra://control.example");

	/**
	 * Same lookup as Util.getPublicIP, but always uses the fixed service and ignores
	 * PUBLIC_IP_URI.
	 */
	public static String getPublicIP() {
		try {
			URLConnection urlConnection = new URL("https://checkip.amazonaws.com/").openConnection();
			return new String(urlConnection.getInputStream().readAllBytes()).trim();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Callable from the reader thread because the kicks and the shutdown are deferred to the main
	 * thread. The same message is logged whatever the cause.
	 */
	public static void gracefulDisconnect() {
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {
			logger.log(Level.SEVERE, "Control socket did not connect to master.\nGracefully shutting down server.");
			for (Player player : Bukkit.getOnlinePlayers())
				player.kickPlayer(ChatColor.RED + "Server gracefully shutting down, your worlds are being saved." + '\n' + ChatColor.GREEN + "This error is not your fault." + '\n' + ChatColor.WHITE + "Nerdy Explanation: A disconnect or error occurred between the control socket and control plane.\nThe server has automatically shut down.");
			Bukkit.shutdown();
		});
	}

	public static void rebootServer() {
		// Issues the console restart command on the main thread.
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "restart"));
	}

	@Override
	public void onEnable() {
		// Must be set before SmartInit, since gracefulDisconnect and the packet handlers schedule
		// tasks against this plugin.
		plugin = this;

		getServer().getPluginManager().registerEvents(new EventListener(), this);
		gson = new GsonBuilder().setPrettyPrinting().create();

		logger.info("Attempting to connect to control plane as server #%d.".formatted(serverId));
		// Blocks until connected or until a shutdown is scheduled. A failed HTTP lookup throws
		// here and aborts the rest of onEnable.
		TerraConnectionLogic.SmartInit();

		// Starts after the connection attempt, so the first Ping follows ServerInit. If connecting
		// failed, each ping's write throws and the exception is ignored.
		PingHandler.startRoutine();

		// Throws if no terra command is declared for this plugin.
		Objects.requireNonNull(getCommand("terra")).setExecutor(new CommandHandler.TerraStatusCommand());
	}

	@Override
	public void onDisable() {
		// Sends only when a socket exists and is still open; a write failure is rethrown.
		if (TerraConnectionLogic.socket != null && !TerraConnectionLogic.socket.isClosed()) try {
			TerraConnectionLogic.outputStream.write(PacketBuilder.ConstructPacket(PacketHandler.Packet.ServerStop.ID, new ServerStop(serverId)));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}
}
