// Stand-in for the Minecraft server, not the server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Carries no from or to location, unlike Bukkit's.
 */
public class PlayerTeleportEvent extends PlayerEvent {
    public PlayerTeleportEvent(Player player) {
        super(player);
    }
}
