// Stand-in for the Minecraft server, not the server.
package org.bukkit.craftbukkit.v1_16_R2.entity;

import net.minecraft.server.v1_16_R2.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;

public class CraftPlayer extends Player {
    /**
     * The handle carries only a printing connection.
     */
    private final EntityPlayer handle = new EntityPlayer(this);

    public CraftPlayer(Server server, String name, Location location) {
        super(server, name, location);
    }

    public EntityPlayer getHandle() { return handle; }
}
