/*
 * Serializable rule settings. The receiver uses difficulty and gameMode as indexes into Extra's
 * lists, so the defaults 2 and 0 select NORMAL and SURVIVAL.
 */
package app.max3.CraftServerLink.PacketTypes;

import java.io.Serializable;

public class GameruleUpdate extends Normal implements Serializable  {
	public boolean pvp = true;
	public boolean spawnAnimals = true;
	public boolean spawnMonsters = true;
	public boolean spawnNPCs = true;
	public int spawnProtection = 0;
	public boolean commandBlocks = false;
	public boolean forceGameMode = false;
	public int difficulty = 2;
	public int gameMode = 0;
}
