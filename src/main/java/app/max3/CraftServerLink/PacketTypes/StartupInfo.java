/*
 * Payload of UUID lists that the receiver whitelists and makes operators. Neither list may be null
 * when handled.
 */
package app.max3.CraftServerLink.PacketTypes;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

public class StartupInfo extends Normal implements Serializable {
	public List<UUID> whitelistedUsers;
	public List<UUID> operators;
}
