// Stand-in for the Minecraft server, not the server.
package org.bukkit.event;

public interface Listener {
}
