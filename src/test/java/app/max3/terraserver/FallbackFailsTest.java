package app.max3.terraserver;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import standin.GameServer;

class FallbackFailsTest extends ServerTest {
	@Test
	void kicksPlayersAndShutsDown() throws Exception {
		GameServer.StandInPlayer player = GameServer.join(UUID.randomUUID());
		start("127.0.0.2", "127.0.0.2");
		await(() -> GameServer.stopped && !player.online);
	}
}
