/*
 * Uses one control plane and one server started once for the class, so listener flags, players and
 * the world's difficulty carry over between test methods. Tests send packets and poll with await
 * until the state they expect shows, and assertRules checks what the listener cancels.
 */
package app.max3.terraserver;

import app.max3.CraftServerLink.PacketBuilder;
import app.max3.CraftServerLink.PacketHandler;
import app.max3.CraftServerLink.PacketTypes.GameruleUpdate;
import app.max3.CraftServerLink.PacketTypes.Ping;
import app.max3.CraftServerLink.PacketTypes.PlayerUpdate;
import app.max3.CraftServerLink.PacketTypes.ServerInit;
import app.max3.CraftServerLink.PacketTypes.StartupInfo;
import app.max3.CraftServerLink.PacketTypes.WorldSwitch;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.nio.ByteBuffer;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Difficulty;
import org.bukkit.GameMode;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Monster;
import org.bukkit.entity.NPC;
import org.bukkit.event.Event;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.ControlPlane;
import standin.GameServer;

import static app.max3.CraftServerLink.Util.ARAction.ADD;
import static app.max3.CraftServerLink.Util.ARAction.REMOVE;
import static app.max3.CraftServerLink.Util.PlayerAction.OP;
import static app.max3.CraftServerLink.Util.PlayerAction.WHITELIST;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JobsTest extends ServerTest {
	@BeforeAll
	static void startServer() throws Exception {
		start();
	}

	@Test
	void connectsAndSendsServerInit() throws Exception {
		await(() -> received(new ServerInit(7, 25565, "127.0.0.1")));
	}

	@Test
	void operators() throws Exception {
		// offline is only looked up through getOfflinePlayer and never joined, so its getPlayer()
		// gives null, yet it must still become op.
		GameServer.StandInPlayer online = GameServer.join(UUID.randomUUID()), offline = player();
		send(new PlayerUpdate(OP, ADD, online.uuid));
		send(new PlayerUpdate(OP, ADD, offline.uuid));
		await(() -> online.op && offline.op);
		send(new PlayerUpdate(OP, REMOVE, online.uuid));
		await(() -> !online.op);
	}

	@Test
	void whitelist() throws Exception {
		GameServer.StandInPlayer online = GameServer.join(UUID.randomUUID()), added = GameServer.join(UUID.randomUUID()), offline = player();
		online.whitelisted = true;
		send(new PlayerUpdate(WHITELIST, ADD, added.uuid));
		send(new PlayerUpdate(WHITELIST, REMOVE, online.uuid));
		send(new PlayerUpdate(WHITELIST, ADD, offline.uuid));
		// Removing a joined player from the whitelist must also kick it, which clears online.
		await(() -> !online.whitelisted && !online.online && offline.whitelisted);
		// added was sent first, so it is checked without waiting; this relies on updates being
		// applied in the order sent.
		assertTrue(added.whitelisted && added.online);
	}

	@Test
	void gamerules() throws Exception {
		GameruleUpdate update = new GameruleUpdate();
		update.pvp = update.spawnAnimals = update.spawnNPCs = false;
		update.commandBlocks = update.forceGameMode = true;
		update.spawnProtection = 5;
		// gameMode 1 must give CREATIVE; difficulty 3 gives HARD through Difficulty.values()[3] in
		// apply.
		update.gameMode = 1;
		update.difficulty = 3;
		apply(update);
		assertEquals(GameMode.CREATIVE, Bukkit.getDefaultGameMode());
		assertEquals(5, Bukkit.getSpawnRadius());
		assertTrue(EventListener.enableCommandBlocks && EventListener.forceGameMode && EventListener.doMobSpawning);
		assertFalse(EventListener.enablePVP || EventListener.doAnimalSpawning || EventListener.doNPCSpawning);
	}

	@Test
	void rulesHoldOnTheServer() throws Exception {
		GameruleUpdate off = new GameruleUpdate();
		off.pvp = off.spawnAnimals = off.spawnMonsters = off.spawnNPCs = false;
		off.forceGameMode = true;
		// Both updates keep gameMode 2, read as ADVENTURE by assertRules, so only forceGameMode
		// changes a new player's mode.
		off.gameMode = 2;
		// Difficulty 0 and then 1 differ, so each apply waits for its own update; a repeated
		// difficulty would let apply return early.
		off.difficulty = 0;
		apply(off);
		assertRules(true);
		GameruleUpdate on = new GameruleUpdate();
		on.commandBlocks = true;
		on.gameMode = 2;
		on.difficulty = 1;
		apply(on);
		assertRules(false);
	}

	@Test
	void startupInfo() throws Exception {
		GameServer.StandInPlayer listed = player(), operator = player();
		StartupInfo startupInfo = new StartupInfo();
		startupInfo.whitelistedUsers = List.of(listed.uuid);
		startupInfo.operators = List.of(operator.uuid);
		// the frame arrives in pieces, cut inside its id, its size and its data
		byte[] frame = PacketBuilder.ConstructPacket(PacketHandler.Packet.StartupInfo.ID, startupInfo);
		// With the 16-byte id and size fields that packetFrames checks, byte 8 falls inside the
		// id, 24 inside the size and 40 eight bytes into the data.
		int[] cuts = {0, 8, 24, 40, frame.length};
		for (int i = 1; i < cuts.length; i++) {
			ControlPlane.send(Arrays.copyOfRange(frame, cuts[i - 1], cuts[i]));
			Thread.sleep(100);
		}
		await(() -> listed.whitelisted && operator.op);
		assertFalse(listed.op || operator.whitelisted);
	}

	@Test
	void answersPing() throws Exception {
		send(new Ping());
		// The reply's payload deserializes to null, which gson prints as null.
		await(() -> ControlPlane.received.contains("Pong null"));
	}

	@Test
	void pingRoutine() throws Exception {
		// Waits for a Ping the server sends unasked, which the control plane answers with a Pong.
		await(() -> received(new Ping()) && PingHandler.mostRecentMS >= 0);
	}

	@Test
	void terraCommand() throws Exception {
		await(() -> PingHandler.mostRecentMS >= 0);
		List<String> said = new ArrayList<>();
		// A plain CommandSender, not a BlockCommandSender, so the listener never cancels it; each
		// sendMessage goes into said.
		GameServer.command(said::add, "terra");
		assertEquals(ChatColor.GREEN + "Ping from Server-7 to Control Plane: %dms".formatted(PingHandler.mostRecentMS), said.get(0));
		assertEquals(String.join(ChatColor.RESET + "\n", ChatColor.DARK_GREEN + "Controller Built @ " + LocalDate.now(),
				ChatColor.DARK_GRAY + "Controller Git Hash: stand-in", ChatColor.GRAY + "Controller Version Name: control plane stand-in"), said.get(1));
	}

	@Test
	void packetFrames() throws Exception {
		byte[] frame = PacketBuilder.ConstructPacket(PacketHandler.Packet.WorldSwitch.ID, new WorldSwitch(3, 9));
		// A 16-byte field whose first int is the id, 4 here, then a 16-byte field holding the data
		// length, then the serialized object.
		assertEquals(4, ByteBuffer.wrap(frame).getInt(0));
		assertEquals(frame.length - 32, ByteBuffer.wrap(frame).getInt(16));
		assertEquals(9, ((WorldSwitch) new ObjectInputStream(new ByteArrayInputStream(frame, 32, frame.length - 32)).readObject()).WorldId);
	}

	// sends the update and waits for the difficulty, which is set last, on the main thread
	private static void apply(GameruleUpdate update) throws Exception {
		send(update);
		// The world starts at NORMAL, so an update with difficulty 2 would pass at once, before it
		// took effect.
		await(() -> Bukkit.getServer().getWorlds().get(0).getDifficulty() == Difficulty.values()[update.difficulty]);
	}

	private static void assertRules(boolean enforced) {
		GameServer.StandInPlayer player = GameServer.join(UUID.randomUUID());
		assertEquals(enforced, player.gameMode == GameMode.ADVENTURE);
		for (Event event : List.of(new CreatureSpawnEvent(new Animals() {}), new CreatureSpawnEvent(new Monster() {}),
				new CreatureSpawnEvent(new NPC() {}), new EntityDamageByEntityEvent(player, player))) {
			Bukkit.getServer().getPluginManager().callEvent(event);
			assertEquals(enforced, event.isCancelled());
		}
		List<String> said = new ArrayList<>();
		// say is no registered command, so an uncancelled one sends back Unknown command: say;
		// said stays empty only if the listener blocks it.
		GameServer.command((BlockCommandSender) said::add, "say hi");
		assertEquals(enforced, said.isEmpty());
	}
}
