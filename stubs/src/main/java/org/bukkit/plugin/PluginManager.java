// Stand-in for the Minecraft server, not the server.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Passes each event to the @EventHandler methods of the registered listeners that take its type.
 */
public class PluginManager {
    private final List<Listener> listeners = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

    public void unregisterAll() { listeners.clear(); }

    /**
     * Returns the event, unlike Bukkit, and a handler's exception propagates instead of being
     * logged.
     */
    public <T extends Event> T callEvent(T event) {
        for (Listener listener: new ArrayList<>(listeners)) {
            for (Method method: listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return event;
    }
}
