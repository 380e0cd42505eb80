/*
 * Closing the control plane's side of the first packet socket must get the online player kicked
 * and the server stopped.
 */
package app.max3.terraserver;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import standin.ControlPlane;
import standin.GameServer;

class LostLinkTest extends ServerTest {
	@Test
	void closedSocketKicksPlayersAndShutsDown() throws Exception {
		start();
		GameServer.StandInPlayer player = GameServer.join(UUID.randomUUID());
		ControlPlane.servers.get(0).close();
		await(() -> GameServer.stopped && !player.online);
	}
}
