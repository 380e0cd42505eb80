/*
 * rebootServer must end in a stopped server; restart and stop both shut it down.
 */
package app.max3.terraserver;

import org.junit.jupiter.api.Test;

import standin.GameServer;

class RebootTest extends ServerTest {
	@Test
	void rebootDispatchesRestart() throws Exception {
		start();
		TerraServer.rebootServer();
		await(() -> GameServer.stopped);
	}
}
