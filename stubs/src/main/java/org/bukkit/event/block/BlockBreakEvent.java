// Stand-in for the Minecraft server, not the server.
package org.bukkit.event.block;

import org.bukkit.event.Event;

/**
 * Carries no block or player, unlike Bukkit's.
 */
public class BlockBreakEvent extends Event {
}
