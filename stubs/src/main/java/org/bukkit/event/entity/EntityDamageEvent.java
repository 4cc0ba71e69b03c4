// Stand-in for the Minecraft server, not the server.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {
    private final Entity entity;
    private final double damage;

    public EntityDamageEvent(Entity entity, double damage) {
        this.entity = entity;
        this.damage = damage;
    }

    public Entity getEntity() { return entity; }

    /**
     * Returns the damage as given, unlike Bukkit, which applies modifiers such as armor.
     */
    public double getFinalDamage() { return damage; }
}
