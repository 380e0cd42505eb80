/*
 * Lookup tables that turn the integer difficulty and gameMode of a GameruleUpdate into Bukkit
 * enums. An index outside 0 to 3 throws.
 */
package app.max3.terraserver;

import java.util.List;

import org.bukkit.Difficulty;
import org.bukkit.GameMode;

public class Extra {
	public static List<Difficulty> difficulties = List.of(
			Difficulty.PEACEFUL,
			Difficulty.EASY,
			Difficulty.NORMAL,
			Difficulty.HARD
	);

	public static List<GameMode> gameModes = List.of(
			GameMode.SURVIVAL,
			GameMode.CREATIVE,
			GameMode.ADVENTURE,
			GameMode.SPECTATOR
	);
}
