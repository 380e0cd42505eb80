// Bukkit API stand-in.
package org.bukkit.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	// the server's main thread: tasks run on it one after another, in order
	private final ExecutorService mainThread = Executors.newSingleThreadExecutor(task -> new Thread(task, "Server thread"));
	private final AtomicInteger taskIds = new AtomicInteger();

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
		mainThread.execute(task);
		return taskIds.incrementAndGet();
	}
}
