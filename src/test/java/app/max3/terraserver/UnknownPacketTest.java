/*
 * A frame with id 99 and a valid Ping payload must make the server shut down.
 */
package app.max3.terraserver;

import app.max3.CraftServerLink.PacketBuilder;
import app.max3.CraftServerLink.PacketTypes.Ping;

import org.junit.jupiter.api.Test;

import standin.ControlPlane;
import standin.GameServer;

class UnknownPacketTest extends ServerTest {
	@Test
	void unknownPacketIdShutsDown() throws Exception {
		start();
		ControlPlane.send(PacketBuilder.ConstructPacket(99, new Ping()));
		await(() -> GameServer.stopped);
	}
}
