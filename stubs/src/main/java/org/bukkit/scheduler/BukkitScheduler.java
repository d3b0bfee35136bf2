// Stand-in for the Bukkit API's scheduler, written for NoteBlockPlus (see README.md).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Runnable> queue = new ArrayList<Runnable>();

    /** Runs the task on the next tick. */
    public void runTask(JavaPlugin plugin, Runnable task) {
        queue.add(task);
    }

    /** One tick: runs the tasks that were due before it began. */
    public void tick() {
        List<Runnable> due = new ArrayList<Runnable>(queue);
        queue.clear();
        for (Runnable task : due) {
            task.run();
        }
    }
}
