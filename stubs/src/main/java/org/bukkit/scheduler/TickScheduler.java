/*
 * Stand-in for the server's scheduler: tasks run on the server's ticks, in the order they were
 * scheduled; a disabled plugin's tasks are dropped.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class TickScheduler implements BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    private BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        BukkitTask task = new BukkitTask(plugin, runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    public long getCurrentTick() { return currentTick; }

    /** One tick: every task that is due runs. */
    public void tick() {
        currentTick++;
        for (BukkitTask task : List.copyOf(tasks)) {
            if (task.isCancelled() || !task.plugin.isEnabled()) {
                tasks.remove(task);
                continue;
            }
            if (task.nextRun > currentTick) continue;
            task.task.run();
            if (task.period > 0 && !task.isCancelled()) task.nextRun += task.period;
            else tasks.remove(task);
        }
    }
}
