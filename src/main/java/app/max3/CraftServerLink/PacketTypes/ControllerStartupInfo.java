/*
 * Serializable payload listing hosted server ids and a public IP string.
 */
package app.max3.CraftServerLink.PacketTypes;

import java.io.Serializable;

public class ControllerStartupInfo extends Normal implements Serializable {
	public int[] hostedServers;
	public String publicIp;
}
