/*
 * Payload with the sending server's id, written when the plugin is disabled.
 */
package app.max3.CraftServerLink.PacketTypes;

import java.io.Serializable;

public class ServerStop extends Normal implements Serializable {
	public Integer serverId;
	public ServerStop(int Id) {
		this.serverId = Id;
	}
}
