/*
 * Empty payload class registered under the Pong id; a Pong frame completes a ping measurement.
 */
package app.max3.CraftServerLink.PacketTypes;

import java.io.Serializable;

public class Pong extends Normal implements Serializable {
}
