package app.max3.terraserver;

import app.max3.CraftServerLink.PacketTypes.ServerInit;

import org.junit.jupiter.api.Test;

class FallbackTest extends ServerTest {
	@Test
	void connectsToTheFallbackHost() throws Exception {
		start("127.0.0.2", "127.0.0.1");
		await(() -> received(new ServerInit(7, 25565, "127.0.0.1")));
	}
}
