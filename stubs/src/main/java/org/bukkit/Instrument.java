// Stand-in for the Minecraft server, not the server.
package org.bukkit;

public enum Instrument {
    /**
     * Only one of Bukkit's instruments.
     */
    PIANO
}
