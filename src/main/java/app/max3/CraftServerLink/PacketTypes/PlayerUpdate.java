/*
 * Payload naming a player by UUID, the list to change (operator or whitelist) and whether to add
 * or remove. The constructor takes playerAction before action.
 */
package app.max3.CraftServerLink.PacketTypes;

import app.max3.CraftServerLink.Util;

import java.io.Serializable;
import java.util.UUID;

public class PlayerUpdate extends Normal implements Serializable {
	public Util.ARAction action;
	public Util.PlayerAction playerAction;
	public UUID uuid;

	public PlayerUpdate(Util.PlayerAction playerAction, Util.ARAction action, UUID uuid) {
		this.playerAction = playerAction;
		this.action = action;
		this.uuid = uuid;
	}
}
