// Stand-in for Paper's BukkitScheduler, run by the server's ticks.
package org.bukkit.scheduler;

import java.util.*;

import org.bukkit.plugin.java.*;

public class BukkitScheduler {
    private record Task(Runnable runnable, long period, long[] next) {}

    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    /**
     * Returns nothing, whereas Paper returns a BukkitTask handle for cancelling.
     */
    public void runTask(JavaPlugin plugin, Runnable task) { tasks.add(new Task(task, 0, new long[] {tick + 1})); }
    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) { tasks.add(new Task(task, Math.max(1, period), new long[] {tick + Math.max(1, delay)})); }

    public void tick() {
        tick++;
        for (Task task : List.copyOf(tasks)) {
            if (task.next()[0] != tick) continue;
            if (task.period() > 0) task.next()[0] += task.period(); else tasks.remove(task);
            task.runnable().run();
        }
    }
}
