// Bukkit API stand-in.
package org.bukkit;

/**
 * A class; Bukkit's World is an interface.
 */
public class World {
	private volatile Difficulty difficulty = Difficulty.NORMAL;

	public Difficulty getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(Difficulty difficulty) {
		this.difficulty = difficulty;
	}
}
