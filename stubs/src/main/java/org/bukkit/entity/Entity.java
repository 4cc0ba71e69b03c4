// Stand-in for the Minecraft server, not the server.
package org.bukkit.entity;

/**
 * Bukkit's Entity declares many methods; this one declares none.
 */
public interface Entity {
}
