/*
 * Stand-in for a scheduled task: what it runs, the tick it runs next, and its period (0: once).
 */
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitTask {
    final Plugin plugin;
    final Runnable task;
    final long period;
    long nextRun;
    private boolean cancelled;

    BukkitTask(Plugin plugin, Runnable task, long nextRun, long period) {
        this.plugin = plugin;
        this.task = task;
        this.nextRun = nextRun;
        this.period = period;
    }

    public void cancel() { cancelled = true; }

    public boolean isCancelled() { return cancelled; }
}
