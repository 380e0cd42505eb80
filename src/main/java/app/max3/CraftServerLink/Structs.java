/*
 * Holder for the host and port the control socket connects to, filled from JSON.
 */
package app.max3.CraftServerLink;

public class Structs {
	public static class ConnectionStats {
		public String host;
		public Integer port;
	}
}
