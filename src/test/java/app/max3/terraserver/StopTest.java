/*
 * A ServerStop sent with 1 must stop the server, and the server must report back a ServerStop
 * carrying 7.
 */
package app.max3.terraserver;

import app.max3.CraftServerLink.PacketTypes.ServerStop;

import org.junit.jupiter.api.Test;

import standin.GameServer;

class StopTest extends ServerTest {
	@Test
	void serverStopShutsDownAndIsReported() throws Exception {
		start();
		send(new ServerStop(1));
		await(() -> GameServer.stopped && received(new ServerStop(7)));
	}
}
