/*
 * Cancels creature spawns, hits between players and command-block commands, and resets a joining
 * player's game mode, each switched by a public static flag that every instance shares and only
 * reads.
 */
package app.max3.terraserver;

import org.bukkit.Bukkit;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Monster;
import org.bukkit.entity.NPC;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerCommandEvent;

public class EventListener implements Listener {
	public static boolean enableCommandBlocks = false;
	public static boolean enablePVP = true;
	public static boolean doAnimalSpawning = true;
	public static boolean doMobSpawning = true;
	public static boolean doNPCSpawning = true;
	public static boolean forceGameMode = false;

	@EventHandler
	public void onCreatureSpawn(CreatureSpawnEvent event) {
		// && binds tighter than ||, so each type is tested with its own flag: with
		// doAnimalSpawning false and doMobSpawning true, an Animals spawn is cancelled and a
		// Monster spawn is not.
		if (event.getEntity() instanceof Animals && !doAnimalSpawning
				|| event.getEntity() instanceof Monster && !doMobSpawning
				|| event.getEntity() instanceof NPC && !doNPCSpawning)
			event.setCancelled(true);
	}

	@EventHandler
	public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
		if (event.getDamager() instanceof Player && event.getEntity() instanceof Player && !enablePVP)
			event.setCancelled(true);
	}

	@EventHandler
	public void onServerCommand(ServerCommandEvent event) {
		if (event.getSender() instanceof BlockCommandSender && !enableCommandBlocks)
			event.setCancelled(true);
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		// Takes the server's default at join time, so players already online keep their mode.
		if (forceGameMode)
			event.getPlayer().setGameMode(Bukkit.getDefaultGameMode());
	}
}
