/*
 * A correctly framed Ping whose payload is a LocalDate, not a Ping object, must make the server
 * shut down.
 */
package app.max3.terraserver;

import app.max3.CraftServerLink.PacketBuilder;
import app.max3.CraftServerLink.PacketHandler;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

import standin.ControlPlane;
import standin.GameServer;

class RejectedFrameTest extends ServerTest {
	@Test
	void classOutsideTheFilterShutsDown() throws Exception {
		start();
		ControlPlane.send(PacketBuilder.ConstructPacket(PacketHandler.Packet.Ping.ID, LocalDate.now()));
		await(() -> GameServer.stopped);
	}
}
