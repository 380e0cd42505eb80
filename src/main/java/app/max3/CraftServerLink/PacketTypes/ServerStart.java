/*
 * Payload holding a single boxed server id.
 */
package app.max3.CraftServerLink.PacketTypes;

import java.io.Serializable;

public class ServerStart extends Normal implements Serializable {
	public Integer serverId;
	public ServerStart(int Id) {
		this.serverId = Id;
	}
}
