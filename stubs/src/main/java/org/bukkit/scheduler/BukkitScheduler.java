// Stand-in for the Minecraft server, not the server.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs sync tasks tick by tick; delays and periods are in ticks, 20 a second.
 */
public class BukkitScheduler {
    private final Map<Integer, Task> tasks = new TreeMap<>();
    private int nextId = 1;
    private long currentTick;

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        return scheduleSyncRepeatingTask(plugin, task, delay, 0);
    }

    /** A period of 0 runs the task once. A delay of 0 runs it first on the next tick. */
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.put(nextId, new Task(plugin, task, currentTick + Math.max(1, delay), period));
        return nextId++;
    }

    public void cancelTask(int taskId) { tasks.remove(taskId); }

    public void cancelTasks(JavaPlugin plugin) { tasks.values().removeIf(task -> task.plugin == plugin); }

    /**
     * Bukkit has no tick(). Here time moves only when it is called, and due tasks run in id order.
     */
    public void tick() {
        currentTick++;
        for (Map.Entry<Integer, Task> entry: new ArrayList<>(tasks.entrySet())) {
            Task task = entry.getValue();
            // A task cancelled earlier in this tick does not run
            if (tasks.containsKey(entry.getKey()) && task.due <= currentTick) {
                if (task.period > 0) {
                    task.due += task.period;
                } else {
                    tasks.remove(entry.getKey());
                }
                task.runnable.run();
            }
        }
    }

    private static class Task {
        final JavaPlugin plugin;
        final Runnable runnable;
        final long period;
        long due;

        Task(JavaPlugin plugin, Runnable runnable, long due, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }
}
