/*
 * Serializable payload carrying a server id, a minigame flag and a priority flag that defaults to
 * false.
 */
package app.max3.CraftServerLink.PacketTypes;

import java.io.Serializable;

public class ControllerAllocateRequest extends Normal implements Serializable {
	public boolean minigame;
	public int serverId;
	public Boolean priority = false;
}
