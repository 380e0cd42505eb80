/*
 * Payload carrying a version string and a URI string.
 */
package app.max3.CraftServerLink.PacketTypes;

import java.io.Serializable;

public class Update extends Normal implements Serializable {
	public String newVersionURI;
	public String newVersion;
}
