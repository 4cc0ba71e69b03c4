// Stand-in for the Minecraft server, not the server.
package org.bukkit.event.entity;

import org.bukkit.event.Event;

/**
 * Carries no entity or food level, unlike Bukkit's.
 */
public class FoodLevelChangeEvent extends Event {
}
