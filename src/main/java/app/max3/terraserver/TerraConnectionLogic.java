/*
 * Keeps the plugin's single TCP link to the control plane. SmartInit gets host and port over HTTPS
 * and connects; on failure it asks again with an error query and retries once. Once connected,
 * readSocketData sends a ServerInit frame and starts a thread that reads frames in PacketBuilder's
 * layout. That thread deserializes each payload through a class filter and dispatches it in
 * decodeAndHandle. The socket and its output stream are static and shared with PingHandler and
 * TerraServer.onDisable. Any read error closes the socket and shuts the server down.
 */
package app.max3.terraserver;

import app.max3.CraftServerLink.PacketBuilder;
import app.max3.CraftServerLink.PacketHandler;
import app.max3.CraftServerLink.PacketTypes.GameruleUpdate;
import app.max3.CraftServerLink.PacketTypes.PlayerUpdate;
import app.max3.CraftServerLink.PacketTypes.ServerInit;
import app.max3.CraftServerLink.PacketTypes.StartupInfo;
import app.max3.CraftServerLink.Structs;
import app.max3.CraftServerLink.Util;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

@SuppressWarnings("InfiniteLoopStatement")
public class TerraConnectionLogic {
	/**
	 * Replaced on every Init call; the reader thread reads from it and onDisable checks it.
	 */
	public static Socket socket;
	/**
	 * Set only after a successful connect; PingHandler's timer, the Pong reply and onDisable all
	 * write to it.
	 */
	public static OutputStream outputStream;

	public static Structs.ConnectionStats connectionStats;

	/**
	 * Allows classes under the CraftServerLink packages, including subpackages, plus classes
	 * directly in java.lang and java.util. Anything else is rejected and readObject throws. A
	 * payload field of any other type needs a pattern here.
	 */
	private static final ObjectInputFilter PACKET_FILTER = ObjectInputFilter.Config.createFilter(
			"app.max3.CraftServerLink.**;java.lang.*;java.util.*;!*"
	);

	/**
	 * Runs on the reader thread. Packet kinds without a case, such as ServerInit or Reset, are
	 * ignored.
	 */
	public static void decodeAndHandle(PacketHandler.Packet packetType, Object decodedObject) {
		switch (packetType) {
			case ServerStop -> {
				// The payload is not read; any ServerStop frame shuts this server down.
				Bukkit.shutdown();
			}
			case PlayerUpdate -> {
				PlayerUpdate playerUpdate = (PlayerUpdate) decodedObject;
				TerraServer.logger.info(playerUpdate.playerAction + " for " + playerUpdate.uuid + " : " + playerUpdate.action);
				// The lookup is by UUID, so this also covers players who have never joined.
				OfflinePlayer player = Bukkit.getOfflinePlayer(playerUpdate.uuid);
				if (playerUpdate.playerAction.equals(Util.PlayerAction.OP)) {
					Player onlinePlayer = player.getPlayer();
					// Uses the online Player when there is one, and the OfflinePlayer otherwise.
					// ADD grants op and REMOVE revokes it.
					Objects.requireNonNullElse(
							onlinePlayer,
							player
					).setOp(playerUpdate.action.equals(Util.ARAction.ADD));
				} else if (playerUpdate.playerAction.equals(Util.PlayerAction.WHITELIST)) {
					Player onlinePlayer = player.getPlayer();
					// Only an online player being removed is kicked. The kick runs later on the
					// main thread, while the whitelist change below happens at once on this
					// thread.
					if (onlinePlayer != null && playerUpdate.action.equals(Util.ARAction.REMOVE)) {
						Bukkit.getScheduler().scheduleSyncDelayedTask(
								TerraServer.plugin,
								() -> onlinePlayer.kickPlayer(ChatColor.RED + "Removed")
						);
					}
					player.setWhitelisted(playerUpdate.action.equals(Util.ARAction.ADD));
				}
			}
			case GameruleUpdate -> {
				GameruleUpdate gameruleUpdate = (GameruleUpdate) decodedObject;
				// Copies the flags into EventListener's static fields straight from the reader
				// thread.
				EventListener.enableCommandBlocks = gameruleUpdate.commandBlocks;
				EventListener.enablePVP = gameruleUpdate.pvp;
				EventListener.doAnimalSpawning = gameruleUpdate.spawnAnimals;
				EventListener.doMobSpawning = gameruleUpdate.spawnMonsters;
				EventListener.doNPCSpawning = gameruleUpdate.spawnNPCs;
				EventListener.forceGameMode = gameruleUpdate.forceGameMode;

				Bukkit.setSpawnRadius(gameruleUpdate.spawnProtection);
				// gameMode indexes Extra.gameModes, so 1 gives CREATIVE. A value outside 0 to 3
				// throws, which ends the reader loop and shuts the server down.
				Bukkit.setDefaultGameMode(Extra.gameModes.get(gameruleUpdate.gameMode));
				// Difficulty is set on the main thread for every loaded world, and 3 maps to HARD.
				// A bad index here throws inside the scheduled task, not on the reader thread.
				Bukkit.getScheduler().scheduleSyncDelayedTask(
						TerraServer.plugin,
						() -> Bukkit.getServer().getWorlds().forEach(
								world -> world.setDifficulty(Extra.difficulties.get(gameruleUpdate.difficulty))
						)
				);

			}
			case Ping -> {
				try {
					// Replies with a Pong frame whose payload is a serialized null; a failed write
					// is ignored.
					outputStream.write(PacketBuilder.ConstructPacket(PacketHandler.Packet.Pong.ID, null));
				} catch (Exception ignored) {
				}
			}
			case Pong -> {
				PingHandler.PingCallback();
			}
			case StartupInfo -> {
				StartupInfo startupInfo = (StartupInfo) decodedObject;
				// These calls only grant. Users missing from the lists keep their current
				// whitelist and op status. A null list throws and ends the connection.
				startupInfo.whitelistedUsers.forEach(uuid -> Bukkit.getOfflinePlayer(uuid).setWhitelisted(true));
				startupInfo.operators.forEach(uuid -> Bukkit.getOfflinePlayer(uuid).setOp(true));
			}
		}
	}

	/**
	 * Blocks its caller for the HTTP lookups and for up to two connect attempts of at most 2500 ms
	 * each.
	 */
	public static void SmartInit() {
		// All state is static; the instance only carries the Init and readSocketData calls.
		TerraConnectionLogic tcl = new TerraConnectionLogic();
		// Must run before Init, which reads host and port from connectionStats.
		connectionStats = Util.getConnectionData(TerraServer.URI.replace("terra:", "https:") + "/getCSL");
		if (tcl.Init()) {
			tcl.readSocketData();
		} else {
			try {
				URLConnection urlConnection = new URL(TerraServer.URI.replace("terra:", "https:") + "/getCSL?err=%d".formatted(TerraServer.serverId)).openConnection();
				// The body of the error query replaces only the host; the port from the first
				// lookup is kept.
				connectionStats.host = new String(urlConnection.getInputStream().readAllBytes());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// This is the second and last attempt; if it fails, a shutdown is scheduled.
			if (tcl.Init()) {
				tcl.readSocketData();
			} else {
				TerraServer.gracefulDisconnect();
			}
		}
	}

	/**
	 * Returns true once connected, with outputStream set. On any failure it closes the socket and
	 * returns false. A null host or port counts as a failure because the address cannot be built.
	 */
	public boolean Init() {
		// Creates a fresh socket on each call, so a retry never reuses a closed one.
		socket = new Socket();
		try {
			//noinspection resource
			SocketAddress address = new InetSocketAddress(connectionStats.host, connectionStats.port);

			// Waits at most 2500 ms for the connect. A hostname that cannot be resolved makes
			// connect throw.
			socket.connect(address, 2500);
			outputStream = socket.getOutputStream();
			return true;
		} catch (Exception e) {
			try {
				socket.close();
			} catch (Exception ee) {
				return false;
			}
			return false;
		}
	}

	public void readSocketData() {
		// Blocks on the lookup service; if it cannot be reached, the RuntimeException propagates
		// to the caller.
		String publicIP = Util.getPublicIP();
		try {
			// This is written before the reader thread starts and before onEnable starts the ping
			// timer, so it is the first frame on the socket. If the write fails, a shutdown is
			// scheduled but the reader thread still starts.
			outputStream.write(PacketBuilder.ConstructPacket(PacketHandler.Packet.ServerInit.ID, new ServerInit(TerraServer.serverId, Bukkit.getPort(), publicIP)));
		} catch (Exception e) {
			e.printStackTrace();
			TerraServer.gracefulDisconnect();
		}
		// Reading runs on its own thread so onEnable can return. The loop runs until the first
		// exception.
		new Thread(() -> {
			while (true) {
				try {
					InputStream inputStream = socket.getInputStream();
					byte[] packetIdBuffer = new byte[16];
					// end of stream means the control plane closed the connection
					if (inputStream.readNBytes(packetIdBuffer, 0, 16) < 16) throw new EOFException();
					// Only the first four bytes of the 16-byte field are read, as a big-endian
					// int, matching PacketBuilder.
					int packetId = ByteBuffer.wrap(packetIdBuffer).getInt();
					// Nothing more is read for a zero id, so the next 16 bytes are taken as a new
					// id field.
					if (packetId == 0) continue;
					// Id n maps to the constant at index n - 1, so id 8 gives index 7, Ping. An id
					// below 0 or above 13 throws and closes the connection.
					PacketHandler.Packet packetType = PacketHandler.Packet.values()[packetId - 1];
					byte[] packetSizeBuffer = new byte[16];
					inputStream.readNBytes(packetSizeBuffer, 0, 16);
					int packetSize = ByteBuffer.wrap(packetSizeBuffer).getInt();
					// A size of 300 allocates 300 bytes; a negative size throws and ends the loop.
					byte[] packetDataBuffer = new byte[packetSize];
					inputStream.readNBytes(packetDataBuffer, 0, packetSize);
					ByteArrayInputStream bais = new ByteArrayInputStream(packetDataBuffer);
					ObjectInputStream ois = new ObjectInputStream(bais);
					// The filter has to be set before readObject; any class outside
					// PACKET_FILTER's patterns is rejected.
					ois.setObjectInputFilter(PACKET_FILTER);
					Object readObject = ois.readObject();

					decodeAndHandle(packetType, readObject);
				} catch (Exception e) {
					// Every failure ends here, including end of stream, a bad id or a rejected
					// class. The socket is closed, a server shutdown is scheduled and the thread
					// exits.
					try {
						socket.close();
					} catch (Exception ignored) {
					}
					e.printStackTrace();
					TerraServer.gracefulDisconnect();
					break;
				}
			}
		}).start();
	}
}
