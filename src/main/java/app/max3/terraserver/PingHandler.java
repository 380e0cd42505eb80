/*
 * Measures round-trip time to the control plane. A timer sends a Ping every 15 seconds and stamps
 * the send time. The Pong handler then calls PingCallback to store the elapsed milliseconds.
 */
package app.max3.terraserver;

import app.max3.CraftServerLink.PacketBuilder;
import app.max3.CraftServerLink.PacketHandler;
import app.max3.CraftServerLink.PacketTypes.Ping;

import java.util.Timer;
import java.util.TimerTask;

public class PingHandler {
	/**
	 * -1 means no Pong has been received yet.
	 */
	public static Integer mostRecentMS = -1;
	private static Long pingNow;

	public static void startRoutine() {
		Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				pingNow = System.currentTimeMillis();
				try {
					// A failed write is ignored, so mostRecentMS keeps its previous value.
					TerraConnectionLogic.outputStream.write(PacketBuilder.ConstructPacket(PacketHandler.Packet.Ping.ID, new Ping()));
				} catch (Exception ignored) {
				}
			}
		};

		// The first ping goes out at once, then one every 15000 ms, on the Timer's own non-daemon
		// thread.
		timer.scheduleAtFixedRate(timerTask, 0L, 15000L);
	}

	public static void PingCallback() {
		// Only the latest send time is kept. A Pong that arrives after the next Ping was stamped
		// is measured from that newer ping.
		mostRecentMS = (int) (System.currentTimeMillis() - pingNow);
	}
}
