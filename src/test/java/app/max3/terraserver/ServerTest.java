package app.max3.terraserver;

import app.max3.CraftServerLink.PacketBuilder;
import app.max3.CraftServerLink.PacketHandler;
import app.max3.CraftServerLink.Util;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.bukkit.Bukkit;

import standin.ControlPlane;
import standin.GameServer;

import static org.junit.jupiter.api.Assertions.assertTrue;

// The control plane stand-in runs in the test's JVM on the HTTP port that TERRA_URI and PUBLIC_IP_URI in pom.xml name;
// the server stand-in loads the plug-in. Surefire gives each test class a JVM of its own.
abstract class ServerTest {
	static void start(String host, String fallbackHost) throws Exception {
		ControlPlane.start(18081, host, fallbackHost, Util.port);
		GameServer.load();
	}

	static void start() throws Exception {
		start("127.0.0.1", "127.0.0.1");
		await(() -> !ControlPlane.servers.isEmpty());
	}

	static void send(Object packet) throws Exception {
		ControlPlane.send(PacketBuilder.ConstructPacket(PacketHandler.Packet.valueOf(packet.getClass().getSimpleName()).ID, packet));
	}

	static boolean received(Object packet) {
		return ControlPlane.received.contains(packet.getClass().getSimpleName() + " " + Util.gson.toJson(packet));
	}

	static GameServer.StandInPlayer player() {
		return (GameServer.StandInPlayer) Bukkit.getOfflinePlayer(UUID.randomUUID());
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}
}
