// Stand-in for the Minecraft server, not the server.
package org.bukkit.event;

/**
 * An event; a cancelled one has no effect.
 */
public class Event {
    /**
     * Every event here can be cancelled; in Bukkit only Cancellable events can.
     */
    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancel) { this.cancelled = cancel; }
}
