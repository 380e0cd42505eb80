/*
 * Gives each packet kind a wire id and the payload class it carries. Senders write Packet.X.ID
 * into the frame's id field. The reader maps a received id back to a constant and passes it to the
 * dispatch switch.
 */
package app.max3.CraftServerLink;

import app.max3.CraftServerLink.PacketTypes.ControllerAllocateRequest;
import app.max3.CraftServerLink.PacketTypes.ControllerStartupInfo;
import app.max3.CraftServerLink.PacketTypes.GameruleUpdate;
import app.max3.CraftServerLink.PacketTypes.Ping;
import app.max3.CraftServerLink.PacketTypes.PlayerUpdate;
import app.max3.CraftServerLink.PacketTypes.Pong;
import app.max3.CraftServerLink.PacketTypes.Reset;
import app.max3.CraftServerLink.PacketTypes.ServerInit;
import app.max3.CraftServerLink.PacketTypes.ServerStart;
import app.max3.CraftServerLink.PacketTypes.ServerStop;
import app.max3.CraftServerLink.PacketTypes.StartupInfo;
import app.max3.CraftServerLink.PacketTypes.Update;
import app.max3.CraftServerLink.PacketTypes.WorldSwitch;

public class PacketHandler {
	/**
	 * The reader finds a constant by position, values()[id - 1], so declaration order must match
	 * the ids. Id 5 gives index 4, which is PlayerUpdate. Inserting or reordering a constant
	 * without renumbering sends frames to the wrong case.
	 */
	public enum Packet {
		ServerInit(1, ServerInit.class),
		ServerStart(2, ServerStart.class),
		ServerStop(3, ServerStop.class),
		WorldSwitch(4, WorldSwitch.class),
		PlayerUpdate(5, PlayerUpdate.class),
		GameruleUpdate(6, GameruleUpdate.class),
		StartupInfo(7, StartupInfo.class),
		Ping(8, Ping.class),
		Pong(9, Pong.class),
		Update(10, Update.class),
		Reset(11, Reset.class),
		ControllerStartupInfo(12, ControllerStartupInfo.class),
		ControllerAllocateRequest(13, ControllerAllocateRequest.class);

		public final Class packetHandlerClass;
		/**
		 * This value goes into the 16-byte id field. No constant uses 0, and the reader skips
		 * frames whose id is 0.
		 */
		public final int ID;

		Packet(int ID, Class packetHandlerClass) {
			this.packetHandlerClass = packetHandlerClass;
			this.ID = ID;
		}
	}
}
