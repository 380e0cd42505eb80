/*
 * Payload a server sends on connect, with its id, game port and public address; the int
 * constructor arguments are boxed.
 */
package app.max3.CraftServerLink.PacketTypes;

import java.io.Serializable;

public class ServerInit extends Normal implements Serializable {
	public Integer serverId;
	public Integer port;
	public String address;

	public ServerInit(int Id, int port, String address) {
		this.serverId = Id;
		this.port = port;
		this.address = address;
	}
}
