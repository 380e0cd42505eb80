/*
 * Handles the terra command. It first reports the last measured ping to the control plane. It then
 * fetches the controller's build info over HTTPS and sends the build date, hash and version name
 * as coloured lines.
 */
package app.max3.terraserver;

import java.net.URL;
import java.net.URLConnection;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandHandler {
	public static  class TerraStatusCommand implements CommandExecutor {
		@Override
		public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
			// mostRecentMS stays -1 until the first Pong arrives, so a call made earlier prints
			// -1ms.
			sender.sendMessage(ChatColor.GREEN + "Ping from Server-%d to Control Plane: %dms".formatted(TerraServer.serverId, PingHandler.mostRecentMS));
			try {
				// The terra: scheme is rewritten to https: so URL can open it. The request blocks
				// the thread running the command until the response arrives.
				URLConnection urlConnection = new URL(TerraServer.URI.replace("terra:", "https:") + "/webapp/info").openConnection();
				String res = new String(urlConnection.getInputStream().readAllBytes()).trim();
				Map<String, String> dataMap = TerraServer.gson.fromJson(res, Map.class);
				ArrayList<String> msg = new ArrayList<>();
				// time must be an ISO-8601 instant with a zone offset, or Instant.parse throws and
				// the command ends in a RuntimeException. Only the local date part is shown.
				msg.add(ChatColor.DARK_GREEN + "Controller Built @ %s".formatted(LocalDateTime.ofInstant(Instant.parse(dataMap.get("time")), ZoneOffset.systemDefault()).toLocalDate()));
				msg.add(ChatColor.DARK_GRAY + "Controller Git Hash: %s".formatted(dataMap.get("hash")));
				msg.add(ChatColor.GRAY + "Controller Version Name: %s".formatted(dataMap.get("ver")));
				sender.sendMessage(String.join(ChatColor.RESET + "\n", msg));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return true;
		}
	}
}
