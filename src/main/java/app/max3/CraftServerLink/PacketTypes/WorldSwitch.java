/*
 * Payload pairing a server id with a world id. Both are primitive ints, so neither can be null.
 */
package app.max3.CraftServerLink.PacketTypes;

import java.io.Serializable;

public class WorldSwitch extends Normal implements Serializable {
	public int serverId;
	public int WorldId;

	public WorldSwitch(int serverId, int WorldId) {
		this.serverId = serverId;
		this.WorldId = WorldId;
	}
}
