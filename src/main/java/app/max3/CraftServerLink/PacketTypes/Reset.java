/*
 * Payload of boxed world settings: template id, world id, seed, structure flag and level type. Any
 * of them may be null.
 */
package app.max3.CraftServerLink.PacketTypes;

import java.io.Serializable;

public class Reset extends Normal implements Serializable {
	public Long worldTemplateId;
	public Integer worldId;
	public String seed;
	public Boolean generateStructures;
	public Integer levelType;
}
