// Stand-in for the Bukkit API's plug-in manager, written for NoteBlockPlus (see README.md).
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Handlers run in registration order here, without Bukkit's EventPriority ordering or its skipping
 * of cancelled events for ignoreCancelled handlers.
 */
public class PluginManager {
    private final List<RegisteredHandler> handlers = new ArrayList<RegisteredHandler>();

    private static class RegisteredHandler {
        final JavaPlugin plugin;
        final Listener listener;
        final Method method;

        RegisteredHandler(JavaPlugin plugin, Listener listener, Method method) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
        }
    }

    /** Every method marked @EventHandler with one parameter becomes a handler. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only the listener class's own declared methods count here, and a disabled plug-in is
        // accepted, where Bukkit also scans inherited public methods and refuses disabled
        // plug-ins.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
                method.setAccessible(true);
                handlers.add(new RegisteredHandler(plugin, listener, method));
            }
        }
    }

    /** A handler gets every event that is an instance of its parameter type, in registration order. */
    public void callEvent(Event event) {
        for (RegisteredHandler handler : new ArrayList<RegisteredHandler>(handlers)) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    Bukkit.getServer().getLogger().log(Level.SEVERE, "Could not pass event "
                            + event.getClass().getSimpleName() + " to " + handler.plugin.getDescription().getName(),
                            e instanceof InvocationTargetException ? e.getCause() : e);
                }
            }
        }
    }

    public void unregisterAll(JavaPlugin plugin) {
        for (Iterator<RegisteredHandler> it = handlers.iterator(); it.hasNext();) {
            if (it.next().plugin == plugin) {
                it.remove();
            }
        }
    }
}
