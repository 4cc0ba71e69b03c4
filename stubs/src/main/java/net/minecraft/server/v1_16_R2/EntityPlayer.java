// Stand-in for the Minecraft server, not the server.
package net.minecraft.server.v1_16_R2;

import org.bukkit.entity.Player;

public class EntityPlayer {
    public final PlayerConnection playerConnection;

    public EntityPlayer(Player player) {
        this.playerConnection = new PlayerConnection(player);
    }
}
