// Stand-in for the Minecraft server, not the server.
package org.bukkit.scoreboard;

/**
 * Only the sidebar slot exists here, while Bukkit has more.
 */
public enum DisplaySlot {
    SIDEBAR
}
