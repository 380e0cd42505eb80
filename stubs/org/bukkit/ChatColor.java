// Bukkit API stand-in.
package org.bukkit;

public enum ChatColor {
	/**
	 * Seven colors only; Bukkit has more.
	 */
	DARK_GREEN('2'), GRAY('7'), DARK_GRAY('8'), GREEN('a'), RED('c'), WHITE('f'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}
