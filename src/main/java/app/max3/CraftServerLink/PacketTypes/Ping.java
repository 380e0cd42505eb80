/*
 * Empty payload; the receiver answers a Ping frame with a Pong frame.
 */
package app.max3.CraftServerLink.PacketTypes;

import java.io.Serializable;

public class Ping extends Normal implements Serializable {
}
