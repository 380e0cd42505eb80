/*
 * Empty serializable base class that the payload classes in this package extend.
 */
package app.max3.CraftServerLink.PacketTypes;

import java.io.Serializable;

public class Normal implements Serializable {
}
